/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback.StringCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.GetRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.PostStringRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;
import okhttp3.MediaType;

import org.json.JSONObject;

public class HttpManager {
    public static void loadHttpRequest(HttpRequest request, StringCallBack callback) {
        if (request.method == HttpRequest.Method.GET) {
            new RequestCall(new GetRequest(request.url, request.tag, request.params, request.headers, 0)).execute(callback);
        } else {
            new RequestCall(new PostStringRequest(request.url, request.tag, null, request.headers,
                    new JSONObject(request.params).toString(), MediaType.parse("application/json"), 0)).execute(callback);
        }
    }
}
