/*
 * Stand-in for the HTTP client that the iDreamSky utilities library repackages (OkHttp 3, the okhttputils
 * "zhy" request layer and the library's StringCallBack/HttpManager wrapper): requests go out for real with
 * HttpURLConnection on a worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.ixlavik.zenvidex.utilities.basic.thirdparty.okhttp.okhttp3.Call;
import com.ixlavik.zenvidex.utilities.basic.thirdparty.okhttp.okhttp3.Response;

/** The answer body as text; failures as BasicException. */
public abstract class StringCallBack extends Callback<String> {
    public abstract void onError(BasicException e, int id);

    @Override
    public abstract void onResponse(String response, int id);

    @Override
    public String parseNetworkResponse(Response response, int id) {
        return response.body();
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
