/*
 * Outcome of one fetch: status 0 with a value on success, or 1 with an error on failure, plus the
 * callback to notify.
 */
package com.zenvidex.library.nuuid.wrapper;

import com.zenvidex.library.nuuid.UuidCallback;

/**
 * result
 */
public class UuidResult {

    public int status = 0;
    public String value;
    public String error;
    public UuidCallback callback;

    private UuidResult(int status, String value, String error, UuidCallback callback) {
        super();
        this.status = status;
        this.value = value;
        this.error = null;
        this.callback = callback;
    }

    public UuidResult() {

    }

    /**
     * new fetch result.
     */
    public UuidResult(String value, UuidCallback callback) {
        this(0, value, null, callback);
    }

    /**
     * failed status.
     */
    public UuidResult markFailed(String error, UuidCallback callback) {
        // Changes this object and returns it, so new UuidResult().markFailed(...) builds a failed
        // result in one expression.
        this.status = 1;
        this.error = error;
        this.callback = callback;
        return this;
    }


}
