package com.torbedor.readBasics.net.network;

import com.google.gson.Gson;
import com.torbedor.readBasics.net.network.callback.RequestListener;
import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;
import com.torbedor.utils.HandlerUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host app's network library: an HTTP GET on a background thread whose JSON
 * answer is parsed into the listener's type argument. No connection, an HTTP error or bad JSON
 * is reported through onFailure. The listener is called on the main thread.
 */
public final class NetworkClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    private final String url;

    private NetworkClient(String url) {
        this.url = url;
    }

    public static NetworkClient get(String url) {
        return new NetworkClient(url);
    }

    public <T> void execute(final RequestListener<T> listener) {
        final Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("HTTP " + status);
                    }
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        final T body = GSON.fromJson(reader, type);
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(new NetResponse<T>(body));
                            }
                        });
                    }
                } catch (final Exception e) {
                    final int code = status;
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(new ExceptionResponse(code, e.toString()), new BaseException(url, e));
                        }
                    });
                }
            }
        });
    }
}
