/*
 * Sends a request with an Authorization header derived from the URL and a fresh random nonce, then
 * posts the parsed result to the callback through RequestExecutor.mainHandler.
 * RequestExecutor.generateServiceSignature signs the text built from the URL and nonce with a
 * fixed key. generateServiceAuthorizationHeader then combines the same nonce with that signature.
 * The URL and flags are used as given.
 */
package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.security.SecureRandom;
import java.util.HashMap;

final class SignedRequestTask implements Runnable {

    final String method;

    final String url;

    final int requestFlags;

    final HashMap params;

    final Class parserType;

    final RequestCallback callback;


    SignedRequestTask(String method, String url, int requestFlags, HashMap params, Class parserType, RequestCallback callback) {
        this.method = method;
        this.url = url;
        this.requestFlags = requestFlags;
        this.params = params;
        this.parserType = parserType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(url);
        builder.setFlags(requestFlags);
        builder.setParams(params);

        // A new nonce is drawn on each run, so two runs of the same task send different headers.
        int nonce = Math.abs(new SecureRandom().nextInt());
        StringBuilder sb = new StringBuilder();
        // The signed text is the URL, a pipe, then the nonce as a named parameter. Changing the
        // order, the separator or the parameter text changes the signature.
        sb.append(url);
        sb.append("|");
        sb.append("IDSLINGDO_Nonce=").append(nonce);

        String signature = RequestExecutor.generateServiceSignature(sb.toString(), "SERVICE_SIGNING_KEY_PLACEHOLDER");
        String authorization = RequestExecutor.generateServiceAuthorizationHeader(nonce, signature);

        builder.setHeader("Authorization", authorization);

        BaseResponse resp = builder.build().makeRequest(RequestExecutor.sClient);

        final Object o = new ResponseWrapper(resp).asObject(parserType);

        RequestExecutor.mainHandler.post(new Runnable() {

            @Override
            public void run() {

                if (o instanceof ServerError) {
                    if (callback != null) {
                        callback.onFail((ServerError) o);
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
