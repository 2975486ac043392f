package app.network.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds the app's one Retrofit instance. Every request interface is created from it, as
 * ApiClient.RetrofitProvider.getRetrofit().create(XxxApi.class).
 *
 * The base URL is a setting: the system property "weather.api.base" (for example
 * http://127.0.0.1:8080/), read each time the instance is asked for, so a run or a test can point
 * the app at its own server. Without it the URL is http://localhost:8080/; the code names no host
 * for the main backend. Every path in the interfaces starts with "/", so only the scheme, host and
 * port of the setting count.
 *
 * No converter is added: every interface returns Call<ResponseBody> and the callbacks read the raw
 * body. Callbacks run on the main thread.
 */
public final class ApiClient {
    public static final String BASE_URL_PROPERTY = "weather.api.base";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private ApiClient() {
    }

    public static final class RetrofitProvider {
        private static Retrofit retrofit;
        private static String retrofitBaseUrl;
        private static OkHttpClient okHttpClient;

        private RetrofitProvider() {
        }

        /**
         * Built on first use and rebuilt only when the base URL setting has changed since, so
         * services created earlier keep their URL.
         */
        public static synchronized Retrofit getRetrofit() {
            String baseUrl = baseUrl();
            if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
                if (okHttpClient == null) {
                    // IPv4 addresses are tried first, so "localhost" reaches a server that listens
                    // on 127.0.0.1 only.
                    okHttpClient = new OkHttpClient.Builder()
                            .dns(new IPv4FirstDns())
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .callbackExecutor(new MainThreadExecutor())
                        .build();
                retrofitBaseUrl = baseUrl;
            }
            return retrofit;
        }

        /**
         * A blank setting falls back to the default. Retrofit needs the URL to end with "/", so
         * one is added when missing.
         */
        private static String baseUrl() {
            String url = System.getProperty(BASE_URL_PROPERTY);
            if (url == null || url.trim().length() == 0) {
                return DEFAULT_BASE_URL;
            }
            url = url.trim();
            return url.endsWith("/") ? url : url + "/";
        }
    }

    /**
     * Posts each callback to the main looper, as Retrofit does on Android. Under Robolectric
     * Retrofit has no default executor and would call back on an OkHttp thread.
     */
    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            this.handler.post(command);
        }
    }
}
