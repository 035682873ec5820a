package com.ixlavik.zenvidex.lib.request;

import org.apache.http.Header;

import java.io.InputStream;

/** What a request got: the status, the body, the headers, or how it failed. */
public class BaseResponse {
    public int mResponseCode = -1;
    public InputStream mResponseStream;
    public boolean isTimeout;
    public boolean isException;
    public Exception exception;
    public Header[] mAllHeaders;
    public BaseRequest mBaseRequest;

    public String getUrl() {
        return mBaseRequest == null ? null : mBaseRequest.getUrl();
    }
}
