package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The setting that points the app at another server: when the system property
 * "storysaver.service.url" is set (e.g. http://127.0.0.1:8123), a request to one of the service's
 * hosts goes to {@code <property>/<host><path>?<query>}. Without it requests are left unchanged.
 */
public class ServiceUrlInterceptor implements Interceptor {

    public static final String PROPERTY = "storysaver.service.url";

    /**
     * The service's hosts; ClickLimiter.getBaseUrl points RequestFactory at i.instagram.com.
     */
    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "i.instagram.com", "www.instagram.com", "api.instagram.com"));

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        String target = rewrite(url.toString());
        if (target.equals(url.toString())) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().url(target).build());
    }

    /**
     * Returns the URL a request to {@code url} goes to; also for the login pages a WebView opens.
     */
    public static String rewrite(String url) {
        String service = System.getProperty(PROPERTY);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (service == null || service.isEmpty() || httpUrl == null || !HOSTS.contains(httpUrl.host())) {
            return url;
        }
        if (service.endsWith("/")) {
            service = service.substring(0, service.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        return service + "/" + httpUrl.host() + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    /**
     * A client for the service's hosts, for code that does not go through ApiFactory.
     */
    public static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ServiceUrlInterceptor())
                .build();
    }
}
