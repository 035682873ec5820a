/*
 * Stand-in for the HTTP client that the iDreamSky utilities library repackages (OkHttp 3, the okhttputils
 * "zhy" request layer and the library's StringCallBack/HttpManager wrapper): requests go out for real with
 * HttpURLConnection on a worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import com.ixlavik.zenvidex.utilities.basic.thirdparty.okhttp.okhttp3.MediaType;

import java.util.Map;

public class PostStringRequest extends OkHttpRequest {
    private final String content;
    private final MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                             String content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.content = content == null ? "" : content;
        this.mediaType = mediaType == null ? MediaType.parse("text/plain;charset=utf-8") : mediaType;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected String body() {
        return content;
    }

    @Override
    protected String contentType() {
        return mediaType.toString();
    }
}
