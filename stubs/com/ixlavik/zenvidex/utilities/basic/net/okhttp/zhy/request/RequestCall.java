/*
 * Stand-in for the HTTP client that the iDreamSky utilities library repackages (OkHttp 3, the okhttputils
 * "zhy" request layer and the library's StringCallBack/HttpManager wrapper): requests go out for real with
 * HttpURLConnection on a worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.ixlavik.zenvidex.utilities.basic.thirdparty.okhttp.okhttp3.Call;
import com.ixlavik.zenvidex.utilities.basic.thirdparty.okhttp.okhttp3.Response;

public class RequestCall implements Call {
    private final OkHttpRequest request;

    public RequestCall(OkHttpRequest request) {
        this.request = request;
    }

    /** Sends on a worker thread; the callback runs on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final int id = request.getId();
        final Handler MAIN = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = request.send();
                    if (!response.isSuccessful()) {
                        MAIN.post(new Runnable() {
                            public void run() {
                                callback.onErrorOld(RequestCall.this, new java.io.IOException(response.body()), response.code(), id);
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
                            callback.onError(RequestCall.this, e, id);
                        }
                    });
                }
            }
        }, "okhttp-call");
        worker.setDaemon(true);
        worker.start();
    }
}
