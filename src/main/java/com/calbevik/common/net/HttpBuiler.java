/*
 * Builds one OkHttp request per instance and sends it asynchronously through a shared client.
 * getBuilder or postStringBuilder creates it, content optionally sets the body, build returns the
 * same object and execute fires the call. The content field alone picks the method: null means
 * GET, any string, even an empty one, means POST. Parsing runs on OkHttp's worker thread; only the
 * callbacks are posted to the main looper.
 */
package com.calbevik.common.net;

import android.os.Handler;
import android.os.Looper;

import com.calbevik.common.util.SPUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GET with query parameters or POST of a JSON string, sent with the stored token; the callback runs
 * on the main thread. The system property "api.host" (for example http://127.0.0.1:8080) points
 * every request at another server, keeping its path and query.
 */
public class HttpBuiler {

    /**
     * One client shared by every instance, so OkHttp's connection pool is reused across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final HttpUrl.Builder url;
    /**
     * Request body; while null the request stays a GET.
     */
    private String content;

    private HttpBuiler(String url) {
        // HttpUrl.get throws IllegalArgumentException on a malformed address, so a bad url fails
        // here, before any request is built.
        this.url = HttpUrl.get(url).newBuilder();
        String host = System.getProperty("api.host");
        // An absent or empty property leaves the given URL untouched.
        if (host != null && !host.isEmpty()) {
            HttpUrl apiHost = HttpUrl.get(host);
            // Only scheme, host and port are copied; when the property names no port,
            // apiHost.port() gives the scheme default, 80 for http and 443 for https.
            this.url.scheme(apiHost.scheme()).host(apiHost.host()).port(apiHost.port());
        }
    }

    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        HttpBuiler builder = new HttpBuiler(url);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each value passes through String.valueOf, so 500 becomes pageSize=500 and a null
                // value becomes the text null; addQueryParameter percent-encodes both key and
                // value.
                builder.url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    public static HttpBuiler postStringBuilder(String url) {
        HttpBuiler builder = new HttpBuiler(url);
        // Empty rather than null, so execute still sends a POST even if content is never called.
        builder.content = "";
        return builder;
    }

    public HttpBuiler content(String content) {
        this.content = content;
        return this;
    }

    /**
     * Performs no work and returns this same instance, keeping the builder, build, execute call
     * chain.
     */
    public HttpBuiler build() {
        return this;
    }

    public <T> void execute(final GenericsCallback<T> callback) {
        Request.Builder request = new Request.Builder().url(url.build())
                .header("token", SPUtils.getParam("token", "").toString());
        if (content != null) {
            // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
            request.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));
        }
        // Handler on the main looper so every callback may touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status is turned into an exception, so onError sees it and the
                    // body is never parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Gson parsing happens here on the worker thread; a malformed body throws into
                    // the catch below instead of reaching onResponse.
                    final T data = callback.parse(response.body().string());
                    handler.post(() -> callback.onResponse(data, 0));
                } catch (final Exception e) {
                    // Network-level, status and parse failures all reach onError on the main
                    // thread.
                    handler.post(() -> callback.onError(call, e, 0));
                } finally {
                    // Closes the response on every path, releasing the connection even when
                    // parsing throws.
                    response.close();
                }
            }
        });
    }
}
