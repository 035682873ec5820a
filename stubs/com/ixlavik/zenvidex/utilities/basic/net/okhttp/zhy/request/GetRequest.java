/*
 * Stand-in for the HTTP client that the iDreamSky utilities library repackages (OkHttp 3, the okhttputils
 * "zhy" request layer and the library's StringCallBack/HttpManager wrapper): requests go out for real with
 * HttpURLConnection on a worker thread, and the answer is handed to the callback on the main thread.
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
