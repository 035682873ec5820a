/*
 * Sends a POST whose body is the given bytes with the given MIME type to the path wrapped by
 * RequestExecutor.RequestBuilder.wrapUrl. It posts the result through RequestExecutor.mainHandler.
 * No params are set, and asObject receives a null type.
 */
package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

final class UploadPostTask implements Runnable {

    final String path;

    final int flags;

    final String mime;

    final byte[] data;

    final RequestCallback callback;

    UploadPostTask(String path, int flags, String mime, byte[] data, RequestCallback callback) {
        this.path = path;
        this.flags = flags;
        this.mime = mime;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("POST");
        builder.setUrl(RequestExecutor.RequestBuilder.wrapUrl(path, flags));
        builder.setFlags(flags);
        // Unlike ParamsUploadPostTask, this sets the upload without checking for null or empty
        // data.
        builder.setUpload(mime, data);

        BaseResponse resp = builder.build().makeRequest(RequestExecutor.sClient);
        final Object o = new ResponseWrapper(resp).asObject(null);

        // Without a callback the request is still made, but nothing is posted.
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
