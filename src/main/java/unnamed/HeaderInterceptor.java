/*
 * OkHttp interceptor that rebuilds each request with extra headers before passing it down the
 * chain. It adds an optional User-Agent from the overridable getUserAgent, a Cookie header from
 * ClickLimiter, and an X-CSRFToken from the Cookies singleton. It then adds any key/value pairs
 * listed in a JSON array held by RemoteConfig.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

public class HeaderInterceptor implements Interceptor {

    protected Context context;
    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    /**
     * The User-Agent of the requests; null keeps OkHttp's.
     */
    protected String getUserAgent() {
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Copies the original headers unchanged; the builder below adds to them.
        Headers headers = request.headers().newBuilder()
                .build();

        Request.Builder newBuilder = request.newBuilder()
                .headers(headers);
        if (getUserAgent() != null) {
            // header replaces an existing User-Agent, while the addHeader calls below append, so a
            // name already present is sent twice.
            newBuilder.header("User-Agent", getUserAgent());
        }

        // 添加 cookie 和 csrftoken
        Cookies cookies =Cookies.getInstance();

        newBuilder.addHeader("Cookie", ClickLimiter.getInstance().getCookieHeader(context));

        // The token header is always sent, and it is empty when no token is stored.
        if(TextUtils.isEmpty(cookies.getCsrftoken())){
            newBuilder.addHeader("X-CSRFToken",  "");
        }else {
            newBuilder.addHeader("X-CSRFToken",  cookies.getCsrftoken());
        }

        try {
            String jsons =  RemoteConfig.getRequestHead(context);
            if (!TextUtils.isEmpty(jsons)){
                // Expects an array of objects with key and value strings; entries missing either
                // one are skipped.
                JSONArray array = new JSONArray(jsons);
                for (int i = 0; i < array.length(); i++) {



                    JSONObject value = array.getJSONObject(i);
                    String key = value.optString("key", "");
                    String headxx = value.optString("value", "");
                    if (!TextUtils.isEmpty(key)&& !TextUtils.isEmpty(headxx))

                         newBuilder.addHeader(key,  headxx);


                }
            }


        } catch (Exception e) {
            // A parse failure is printed and the request proceeds with whatever headers were added
            // before it.
            e.printStackTrace();
        }

        return  chain.proceed(newBuilder.build());


    }

}
