package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.zalrivio.lib.http.HttpResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The pay lib's requests, made by the sdk's RequestExecutor (same servers by flags, same signing); its
 * errors come back as {@link Error}s (ServerErrors of the pay lib), the known ones as IO_ERROR/TIMEOUT_ERROR.
 */
public class RequestExecutor {

    /** A failed request: a ServerError with its detail as message. */
    public static class Error extends ServerError {
        public String getMessage() {
            return err_detail;
        }
    }

    private static final com.ixlavik.zenvidex.lib.internal.ServerError[] KNOWN = {
            com.ixlavik.zenvidex.lib.internal.ResponseWrapper.IO_ERROR,
            com.ixlavik.zenvidex.lib.internal.ResponseWrapper.TIMEOUT_ERROR};
    private static final ServerError[] KNOWN_HERE = new ServerError[KNOWN.length];

    public static Executor getThreadPoolExecutor() {
        return com.ixlavik.zenvidex.lib.internal.RequestExecutor.getThreadPoolExecutor();
    }

    /** Blocks; the result parsed into clazz (text when null), or a ServerError. */
    public static Object makeBlockRequest(String method, String path, Map<String, ?> params, int flags, Class<?> clazz) {
        return toResult(com.ixlavik.zenvidex.lib.internal.RequestExecutor.makeBlockRequest(method, path, params,
                flags, clazz));
    }

    /** Blocks; the raw answer, for a ResponseWrapper. */
    public static HttpResult makeBlockRequest(String method, String path, Map<String, ?> params, int flags) {
        com.ixlavik.zenvidex.lib.internal.RequestExecutor.RequestBuilder builder =
                new com.ixlavik.zenvidex.lib.internal.RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(com.ixlavik.zenvidex.lib.internal.RequestExecutor.RequestBuilder.wrapUrl(path, flags));
        builder.setFlags(flags);
        builder.setParams(params == null ? null : new HashMap<String, Object>(params));
        BaseResponse response = builder.build().makeRequest(
                com.ixlavik.zenvidex.lib.internal.RequestExecutor.getHttpClient());
        return new HttpResult(response);
    }

    public static void makeRequestInBackground(String method, String path, Map<String, ?> params, int flags,
                                               Class<?> clazz, final RequestCallback callback) {
        com.ixlavik.zenvidex.lib.internal.RequestExecutor.makeRequestInBackground(method, path, params, flags, clazz,
                new com.ixlavik.zenvidex.lib.internal.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(com.ixlavik.zenvidex.lib.internal.ServerError error) {
                        if (callback != null) {
                            callback.onFail(toError(error));
                        }
                    }
                });
    }

    static synchronized ServerError toError(com.ixlavik.zenvidex.lib.internal.ServerError error) {
        if (error == null) {
            return null;
        }
        for (int i = 0; i < KNOWN.length; i++) {
            if (KNOWN[i] == error) {
                if (KNOWN_HERE[i] == null) {
                    KNOWN_HERE[i] = copy(error);
                }
                return KNOWN_HERE[i];
            }
        }
        return copy(error);
    }

    private static ServerError copy(com.ixlavik.zenvidex.lib.internal.ServerError error) {
        Error e = new Error();
        e.err_code = error.err_code;
        e.err_detail = error.err_detail;
        return e;
    }

    static Object toResult(Object result) {
        return result instanceof com.ixlavik.zenvidex.lib.internal.ServerError
                ? toError((com.ixlavik.zenvidex.lib.internal.ServerError) result) : result;
    }
}
