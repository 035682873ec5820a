package com.ixlavik.zenvidex.lib.request;

/** Tells a request whether (and how often) to try again after a response. */
public interface RetryInterface {
    int retryTimes();

    boolean needRetry(BaseResponse response);
}
