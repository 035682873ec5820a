package com.zalrivio.lib.internal;

/** Result of a background request handed to an HttpCallbackAdapter: a status, the data or the error's message. */
public class HttpTaskResult {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;

    private final int status;
    private final Object data;
    private final String message;

    public HttpTaskResult(int status, Object data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
