/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import java.util.Map;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected String method() {
        return "GET";
    }
}
