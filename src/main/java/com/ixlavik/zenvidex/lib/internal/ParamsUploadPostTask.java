/*
 * Sends a POST built from a path, form params and an optional byte upload, then posts the result
 * to the callback through RequestExecutor.mainHandler. The URL is the path wrapped by
 * RequestExecutor.RequestBuilder.wrapUrl with the task's flags. ResponseWrapper.asObject is called
 * with a null type.
 */
package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.util.HashMap;

final class ParamsUploadPostTask implements Runnable {

    final String path;

    final int flags;

    final HashMap params;

    final byte[] data;

    final String mime;

    final RequestCallback callback;

    ParamsUploadPostTask(String path, int flags, HashMap params, byte[] data, String mime, RequestCallback callback) {
        this.path = path;
        this.flags = flags;
        this.params = params;
        this.data = data;
        this.mime = mime;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("POST");
        builder.setUrl(RequestExecutor.RequestBuilder.wrapUrl(path, flags));
        builder.setFlags(flags);

        builder.setParams(params);
        // The upload part is attached only when the array is non-null and non-empty, so null or
        // zero-length data sends the params alone.
        if (data != null && data.length > 0) {
            builder.setUpload(mime, data);
        }
        BaseResponse resp = builder.build().makeRequest(RequestExecutor.sClient);
        final Object o = new ResponseWrapper(resp).asObject(null);

        // With no callback the request is still made, but nothing is posted to the handler.
        if (callback != null) {

            RequestExecutor.mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (o instanceof ServerError) {
                        callback.onFail((ServerError) o);
                    } else {
                        callback.onSuccess(o);
                    }
                }
            });
        }
    }
}
