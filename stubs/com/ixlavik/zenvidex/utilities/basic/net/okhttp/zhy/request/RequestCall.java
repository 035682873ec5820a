/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private final OkHttpRequest request;

    public RequestCall(OkHttpRequest request) {
        this.request = request;
    }

    /** Sends on a worker thread; the callback runs on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final int id = request.getId();
        final Handler MAIN = new Handler(Looper.getMainLooper());
        final Call call = CLIENT.newCall(request.generateRequest());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        final IOException error = new IOException(response.body().string());
                        MAIN.post(new Runnable() {
                            public void run() {
                                callback.onErrorOld(call, error, code, id);
                            }
                        });
                        return;
                    }
                    final Object parsed = callback.parseNetworkResponse(response, id);
                    MAIN.post(new Runnable() {
                        public void run() {
                            callback.onResponse(parsed, id);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                }
            }
        }, "okhttp-call");
        worker.setDaemon(true);
        worker.start();
    }
}
