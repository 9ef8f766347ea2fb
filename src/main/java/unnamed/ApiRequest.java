package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import velsatia.storydownloader.instastorysaver.bean.Cookies;

/**
 * One request to the service. execute fills the placeholders of the endpoint's link with the
 * params (keys with braces, e.g. "{userid}"), sends it with the session cookie and hands the body
 * to the parse method of the answer's shape, which reports to the callback.
 */
public abstract class ApiRequest {

    protected final ParseCallback parseCallback;
    protected DataCallback callback;
    private Map<String, String> params = new HashMap<>();

    public ApiRequest(ParseCallback parseCallback) {
        this.parseCallback = parseCallback;
    }

    /**
     * The link and shape of this request's endpoint.
     */
    abstract FeedType createRequest();

    /**
     * Parses the web shape (GraphQL "data" or the site's JSON).
     */
    abstract void parseGraphResponse(String response) throws JSONException;

    /**
     * Parses the private API shape ("status", and "message" when it fails).
     */
    abstract void parseApiResponse(String response) throws JSONException;

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void execute(DataCallback dataCallback) {
        this.callback = dataCallback;
        final FeedType feedType = createRequest();
        String url = feedType.getUrl(parseCallback.getBaseUrl());
        for (Map.Entry<String, String> param : params.entrySet()) {
            url = url.replace(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url);
        String cookie = Cookies.getInstance().getCook();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        callback.onStart();
        ServiceUrlInterceptor.newClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ErrorCode.NETWORK_ERROR, e.getMessage());
                callback.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Error answers carry the "fail" shape in their body, so every body is parsed.
                String body = response.body() == null ? "" : response.body().string();
                try {
                    if (feedType.isGraph()) {
                        parseGraphResponse(body);
                    } else {
                        parseApiResponse(body);
                    }
                } catch (JSONException | RuntimeException e) {
                    callback.onFailure(ErrorCode.PARSING_DATA_ERROR, e.getMessage());
                    callback.onComplete();
                }
            }
        });
    }
}
