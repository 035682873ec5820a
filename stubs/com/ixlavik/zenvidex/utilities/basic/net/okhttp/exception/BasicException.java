/*
 * Stand-in for the HTTP client that the iDreamSky utilities library repackages (OkHttp 3, the okhttputils
 * "zhy" request layer and the library's StringCallBack/HttpManager wrapper): requests go out for real with
 * HttpURLConnection on a worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception;

/** A failed request: code -200 when the server was not reached, else the HTTP status; desc is the body. */
public class BasicException extends Exception {
    private final int code;
    private final String desc;
    private final Object data;

    public BasicException(int code, String desc, Object data) {
        super(desc);
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Object getData() {
        return data;
    }
}
