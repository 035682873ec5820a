/*
 * Delivers one already-parsed result to a callback using the same rule as the token-aware tasks. A
 * ServerError goes to onFail, or ResponseWrapper.DATA_ERROR goes there instead when isRefreshToken
 * is true, and any other object goes to onSuccess. It runs on whichever thread executes it, and a
 * null callback makes it do nothing.
 */
package com.ixlavik.zenvidex.lib.internal;

class TokenResultDispatcher implements Runnable {

    final RequestCallback callback;

    final Object object;

    final boolean isRefreshToken;

    TokenResultDispatcher(RequestCallback callback, Object object, boolean isRefreshToken) {
        this.callback = callback;
        this.object = object;
        this.isRefreshToken = isRefreshToken;
    }

    @Override
    public void run() {

        if (object instanceof ServerError) {

            if (isRefreshToken) {
                if (callback != null) {
                    callback.onFail(ResponseWrapper.DATA_ERROR);
                }
            } else {
                if (callback != null) {
                    callback.onFail((ServerError) object);
                }
            }
        } else {
            if (callback != null) {
                callback.onSuccess(object);
            }
        }
    }
}
