package com.ixlavik.zenvidex.lib.internal;

/**
 * An error answer of the sdk servers (or of the request itself): its code and detail.
 */
public class ServerError {
    public int err_code;
    public String err_detail;

    @Override
    public String toString() {
        return "ServerError{err_code=" + err_code + ", err_detail=" + err_detail + "}";
    }
}
