/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** The answer body as text; failures as BasicException. */
public abstract class StringCallBack extends Callback<String> {
    public abstract void onError(BasicException e, int id);

    @Override
    public abstract void onResponse(String response, int id);

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(new BasicException(-200, String.valueOf(e.getMessage()), e), id);
    }

    @Override
    public void onErrorOld(Call call, Exception e, int code, int id) {
        onError(new BasicException(code, e.getMessage(), e), id);
    }
}
