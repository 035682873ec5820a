/*
 * Runs a request to a full URL and parses the response into a java.lang.reflect.Type, so the
 * target can be any Type rather than only a Class. The callback is invoked directly on the thread
 * running run(), not through RequestExecutor.mainHandler. The flags always gain the 0x1000000 bit,
 * and a User-Agent header is added only when one is given.
 */
package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

final class TypedRequestTask implements Runnable {

    final String method;

    final String url;

    final int requestFlags;

    final String userAgent;

    final HashMap handledMap;

    final Type parserType;

    final RequestCallback callback;


    TypedRequestTask(String method, String url, int requestFlags, String userAgent,
                     HashMap handledMap, Type parserType, RequestCallback callback) {
        this.method = method;
        this.url = url;
        this.requestFlags = requestFlags;
        this.userAgent = userAgent;
        this.handledMap = handledMap;
        this.parserType = parserType;
        this.callback = callback;
    }

    @Override
    public final void run() {

        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(url);

        // 覆盖用户设置
        builder.setFlags(requestFlags | 0x1000000);

        if (userAgent != null) {
            builder.setHeader("User-Agent", userAgent);
        }

        builder.setParams(handledMap);

        BaseResponse resp = builder.build().makeRequest(RequestExecutor.sClient);

        Object o = new ResponseWrapper(resp).asObject(parserType);

        // A ServerError result goes to onFail and any other object goes to onSuccess; nothing is
        // reported when the callback is null.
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
}
