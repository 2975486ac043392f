/*
 * Wraps one shared OkHttpClient for the SDK's POST calls. buildParams URL-encodes the ParamBuilder
 * parameters into a form, and buildHeaders attaches that body's MD5. buildRequest joins URL,
 * headers and body, and postAsync enqueues the request, turning a non-2xx status into onFailure
 * with an IOException carrying the code. The String-returning post instead blocks on execute and
 * throws.
 */
package app.gamesdk.core.util;

import android.util.Base64;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import sdk.account.ParamBuilder;

/**
 * The game SDK's OkHttp calls: account requests go as forms (MEDIA_TYPE, buildParams), layout and
 * token requests as JSON. Callbacks run on OkHttp's thread; an answer other than 2xx is a failure.
 */
public class HttpClient {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client instance lets all calls share OkHttp's connection pool and dispatcher
     * threads.
     */
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * A success goes from onResponse to onSuccess. A subclass may override either one; the
     * defaults do nothing, so an unhandled failure is dropped.
     */
    public static class HttpCallback {
        public void onResponse(String body) {
            onSuccess(body);
        }

        public void onSuccess(String body) {
        }

        public void onFailure(Throwable t) {
        }
    }

    /** The common request parameters (ParamBuilder) as a form body. */
    public static String buildParams() {
        JSONObject params = new ParamBuilder().buildRequestParams();
        StringBuilder form = new StringBuilder();
        // Pairs follow the JSON object's key order. Only the values are encoded, and space becomes
        // '+'; for example, {"a":1,"b":"x y"} gives a=1&b=x+y.
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (form.length() > 0) {
                form.append('&');
            }
            try {
                form.append(key).append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached.
                throw new AssertionError(e);
            }
        }
        return form.toString();
    }

    /** Headers for a request with this body: its MD5 digest (Content-MD5). */
    public static Headers buildHeaders(String params) {
        try {
            // The digest covers the UTF-8 bytes of exactly this string, so the body sent must be
            // built from the same string. NO_WRAP keeps the Base64 value on one header line.
            byte[] digest = MessageDigest.getInstance("MD5").digest(params.getBytes(StandardCharsets.UTF_8));
            return Headers.of("Content-MD5", Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public static Request buildRequest(String url, Headers headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            // builder.headers replaces any headers set so far. A null value adds none.
            builder.headers(headers);
        }
        return builder.build();
    }

    public static void post(String url, Headers headers, RequestBody body, HttpCallback callback) {
        // The callback form of post only forwards to postAsync.
        postAsync(url, headers, body, callback);
    }

    public static void postAsync(String url, Headers headers, RequestBody body, final HttpCallback callback) {
        client.newCall(buildRequest(url, headers, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body; a missing body counts as empty text. The
                // text is read on failure too but only passed on for a 2xx status.
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callback.onResponse(text);
                } else {
                    callback.onFailure(new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /** Posts a JSON body and waits for the answer's text; call it off the main thread. */
    public static String post(String url, Headers headers, String json) throws IOException {
        // execute blocks the calling thread. The try-with-resources closes the response on both
        // the success and the throw paths.
        try (Response response = client.newCall(buildRequest(url, headers, RequestBody.create(JSON_MEDIA_TYPE, json))).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body() != null ? response.body().string() : "";
        }
    }
}
