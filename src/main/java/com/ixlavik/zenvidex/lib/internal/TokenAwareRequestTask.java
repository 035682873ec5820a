/*
 * Runs a request to a path wrapped by RequestExecutor.RequestBuilder.wrapUrl, parses it into
 * parserType, and posts the result to the callback through RequestExecutor.mainHandler. The 401
 * check runs on the worker thread before the post, so the handler-side code reads only final
 * locals. A ServerError goes to onFail and anything else goes to onSuccess.
 */
package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.util.HashMap;

final class TokenAwareRequestTask implements Runnable {

    final String method;

    final String path;

    final int requestFlags;

    final HashMap params;

    final Class parserType;

    final RequestCallback callback;

    TokenAwareRequestTask(String method, String path, int requestFlags, HashMap params, Class parserType, RequestCallback callback) {
        this.method = method;
        this.path = path;
        this.requestFlags = requestFlags;
        this.params = params;
        this.parserType = parserType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(RequestExecutor.RequestBuilder.wrapUrl(path, requestFlags));
        builder.setFlags(requestFlags);
        builder.setParams(params);

        BaseResponse resp = builder.build().makeRequest(RequestExecutor.sClient);
        final Object o = new ResponseWrapper(resp).asObject(parserType);

        // Set when the status is 401 and flag bit 0 is on. For example, flags 0x1 with status 401
        // give true, while flags 0x1 with status 500 give false.
        final boolean isRefreshToken = (resp.mResponseCode == 401)
                && (requestFlags & 1) != 0;

        RequestExecutor.mainHandler.post(new Runnable() {

            @Override
            public void run() {

                if (o instanceof ServerError) {

                    // In that case the specific error is replaced by ResponseWrapper.DATA_ERROR.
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
