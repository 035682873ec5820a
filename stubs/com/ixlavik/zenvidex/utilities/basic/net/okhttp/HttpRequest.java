/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp;

import java.util.HashMap;
import java.util.Map;

/** A request being built for HttpManager. */
public class HttpRequest {
    public enum Method {
        GET, POST
    }

    final String url;
    final Object tag;
    Map<String, String> params = new HashMap<String, String>();
    Map<String, String> headers = new HashMap<String, String>();
    Method method = Method.GET;

    private HttpRequest(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    public static HttpRequest convert(String url, Object tag) {
        return new HttpRequest(url, tag);
    }

    public HttpRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpRequest headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest method(Method method) {
        this.method = method;
        return this;
    }
}
