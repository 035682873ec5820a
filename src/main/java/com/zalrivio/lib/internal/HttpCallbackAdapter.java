package com.zalrivio.lib.internal;

/** A RequestCallback that takes success and failure in one HttpTaskResult. */
public abstract class HttpCallbackAdapter implements RequestCallback {
    public abstract void onHandleResult(HttpTaskResult result);

    @Override
    public void onSuccess(Object result) {
        onHandleResult(new HttpTaskResult(HttpTaskResult.STATUS_SUCCESS, result, null));
    }

    @Override
    public void onFail(ServerError error) {
        onHandleResult(new HttpTaskResult(HttpTaskResult.STATUS_FAIL, error,
                error == null ? null : error.err_detail));
    }
}
