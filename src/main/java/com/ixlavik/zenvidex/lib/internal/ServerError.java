package com.ixlavik.zenvidex.lib.internal;

import com.google.gson.Gson;

/**
 * An error answer of the sdk servers (or of the request itself): its code and detail. As text it is its JSON.
 */
public class ServerError {
    public int err_code;
    public String err_detail;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
