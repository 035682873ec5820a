package com.zalrivio.lib.internal;

import com.zalrivio.lib.http.HttpResponse;

/** Reads a raw answer of the pay servers with the sdk's reader: the result object, or a ServerError. */
public class ResponseWrapper {
    public static final ServerError IO_ERROR = RequestExecutor.toError(com.ixlavik.zenvidex.lib.internal.ResponseWrapper.IO_ERROR);
    public static final ServerError TIMEOUT_ERROR = RequestExecutor.toError(com.ixlavik.zenvidex.lib.internal.ResponseWrapper.TIMEOUT_ERROR);

    private final HttpResponse mResponse;

    public ResponseWrapper(HttpResponse response) {
        mResponse = response;
    }

    public Object asObject(Class<?> clazz) {
        return RequestExecutor.toResult(new com.ixlavik.zenvidex.lib.internal.ResponseWrapper(mResponse.response)
                .asObject(clazz));
    }
}
