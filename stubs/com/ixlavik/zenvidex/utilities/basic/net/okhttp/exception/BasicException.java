/*
 * Stand-in for the iDreamSky utilities library's HTTP layer (the okhttputils "zhy" request layer and the
 * library's StringCallBack/HttpManager wrapper) over OkHttp 3: requests go out for real with OkHttp on a
 * worker thread, and the answer is handed to the callback on the main thread.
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
