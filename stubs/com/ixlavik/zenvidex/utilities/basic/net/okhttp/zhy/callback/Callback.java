/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Worker thread: turns the answer into the value given to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The request did not reach the server or the answer could not be read. */
    public abstract void onError(Call call, Exception e, int id);

    /** The server answered with an error status (code); e carries the body. */
    public abstract void onErrorOld(Call call, Exception e, int code, int id);

    public abstract void onResponse(T response, int id);
}
