/*
 * Builds Retrofit `ApiService` instances for the Instagram API host, the Instagram web host and
 * the Google host. Each public factory pairs a base URL with its own OkHttpClient and one or more
 * converters. Each client uses 30-second timeouts and one header interceptor variant. The four
 * Instagram clients also add `ServiceUrlInterceptor` after that header interceptor. Every call
 * builds a new client and a new Retrofit, so nothing is cached or shared between the returned
 * services.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiFactory {

    /**
     * Response bodies come back as raw strings through the scalars converter. The RxJava2 adapter
     * lets `ApiService` methods return Rx types.
     */
    public static ApiService createInstagramScalarApi(Context context) {
        return new Retrofit.Builder()
                .baseUrl("https://api.instagram.com/")
                .client(createScalarHttpClient(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Same setup as the scalar factory except that the client carries `RetryHeaderInterceptor`.
     */
    public static ApiService createInstagramRetryApi(Context context) {
        return new Retrofit.Builder()
                .baseUrl("https://api.instagram.com/")
                .client(createRetryHttpClient(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Uses Gson, so bodies are deserialized into objects rather than strings. The client carries
     * the plain `HeaderInterceptor`.
     */
    public static ApiService createInstagramJsonApi(Context context) {
        return new Retrofit.Builder()
                .baseUrl("https://api.instagram.com/")
                .client(createJsonHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Retrofit asks converter factories in the order they were added, so String bodies go to
     * scalars and other types fall through to Gson. No call adapter is added, so methods called
     * through this instance must use return types the built-in adapters handle, such as `Call`.
     */
    public static ApiService createInstagramWebApi(Context context) {

        return new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/")
                .client(createWebHttpClient(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

                .build()
                .create(ApiService.class);
    }

    /**
     * OkHttp runs application interceptors in the order they were added, so the header interceptor
     * sees each request before `ServiceUrlInterceptor` does. Swapping the two lines changes what
     * each one receives.
     */
    private static OkHttpClient createJsonHttpClient(Context context) {

        return new OkHttpClient.Builder()
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new ServiceUrlInterceptor())
                .build();
    }


    /**
     * Differs from the JSON client only in using `ScalarHeaderInterceptor`.
     */
    private static OkHttpClient createScalarHttpClient(Context context) {

        return new OkHttpClient.Builder()
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new ScalarHeaderInterceptor(context))
                .addInterceptor(new ServiceUrlInterceptor())
                .build();
    }


    /**
     * Differs from the JSON client only in using `RetryHeaderInterceptor`.
     */
    private static OkHttpClient createRetryHttpClient(Context context) {

        return new OkHttpClient.Builder()
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new RetryHeaderInterceptor(context))
                .addInterceptor(new ServiceUrlInterceptor())
                .build();
    }

    /**
     * Differs from the JSON client only in using `WebHeaderInterceptor`.
     */
    private static OkHttpClient createWebHttpClient(Context context) {

        return new OkHttpClient.Builder()
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new WebHeaderInterceptor(context))
                .addInterceptor(new ServiceUrlInterceptor())
                .build();
    }


    /**
     * Needs no Context because its header interceptor takes none. It uses the same converter order
     * as the web factory and likewise has no Rx call adapter.
     */
    public static ApiService createGoogleApi() {
        return new Retrofit.Builder()
                .baseUrl("https://www.google.com/")
                .client(createGoogleHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Unlike the four Instagram clients, this one adds no `ServiceUrlInterceptor`; only
     * `GoogleHeaderInterceptor` is applied.
     */
    private static OkHttpClient createGoogleHttpClient() {

        return new OkHttpClient.Builder()
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new GoogleHeaderInterceptor())
                .build();
    }
}
