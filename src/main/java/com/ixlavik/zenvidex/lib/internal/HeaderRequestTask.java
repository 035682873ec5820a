/*
 * Runs one request that carries one extra header, on whatever thread executes run(), then hands
 * the outcome to the callback through RequestExecutor.mainHandler. The URL comes from
 * RequestExecutor.RequestBuilder.wrapUrl applied to the path with the task's flags, and
 * ResponseWrapper parses the response into parserType. A parsed ServerError goes to onFail and any
 * other object goes to onSuccess. With a null callback the result is dropped.
 */
package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.util.HashMap;

final class HeaderRequestTask implements Runnable {

    final String path;

    final int requestFlags;

    final String method;

    final HashMap params;

    final String headerKey;

    final String headerValue;

    final Class parserType;

    final RequestCallback callback;

    HeaderRequestTask(String path, int requestFlags, String method, HashMap params, String headerKey, String headerValue, Class parserType, RequestCallback callback) {
        this.path = path;
        this.requestFlags = requestFlags;
        this.method = method;
        this.params = params;
        this.headerKey = headerKey;
        this.headerValue = headerValue;
        this.parserType = parserType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        RequestExecutor.RequestBuilder.wrapUrl(path, requestFlags);
        builder.setMethod(method);

        builder.setUrl(RequestExecutor.RequestBuilder.wrapUrl(path, requestFlags));
        builder.setFlags(requestFlags);

        builder.setParams(params);
        // Only this one key and value pair is set, and both are passed on as given.
        builder.setHeader(headerKey, headerValue);
        BaseResponse resp = builder.build().makeRequest(RequestExecutor.sClient);
        final Object o = new ResponseWrapper(resp).asObject(parserType);

        // True only when the status is 401 and bit 0 of the flags is set. For example, flags 0x3
        // with a 401 give true, while flags 0x2 with a 401 give false.
        final boolean isRefreshToken = (resp.mResponseCode == 401)
                && (requestFlags & 1) != 0;

        RequestExecutor.mainHandler.post(new Runnable() {

            @Override
            public void run() {

                if (o instanceof ServerError) {

                    // In that case the caller gets the shared ResponseWrapper.DATA_ERROR instead
                    // of the parsed error.
                    if (isRefreshToken) {
                        if (callback != null) {
                            callback.onFail(ResponseWrapper.DATA_ERROR);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail((ServerError) o);
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onSuccess(o);
                    }
                }
            }
        });
    }
}
