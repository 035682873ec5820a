package com.zalrivio.lib.internal;

/** Answer of a background request: the parsed result, or the error. */
public interface RequestCallback {
    void onSuccess(Object result);

    void onFail(ServerError error);
}
