package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.RetryInterface;

/**
 * Retries an operation once on another server: when the request timed out, failed on the network or got a 404,
 * the CDN addresses are switched (RequestConfig.switchCDNByNetwork) and, if they changed, the caller re-prepares.
 */
public abstract class ServerIpRetryInterface implements RetryInterface {
    protected final int mOperation;

    public ServerIpRetryInterface(int operation) {
        mOperation = operation;
    }

    public abstract void afterSwitchServerIp();

    @Override
    public int retryTimes() {
        return 1;
    }

    @Override
    public boolean needRetry(BaseResponse response) {
        ServerError error;
        if (response.isTimeout) {
            error = ResponseWrapper.TIMEOUT_ERROR;
        } else if (response.isException) {
            error = ResponseWrapper.IO_ERROR;
        } else if (response.mResponseCode == 404) {
            error = new ServerError();
            error.err_code = 404;
        } else {
            return false;
        }
        if (!RequestConfig.switchCDNByNetwork(IdsZenvidexCache.get().getApplicationContext(), error)) {
            return false;
        }
        afterSwitchServerIp();
        return true;
    }
}
