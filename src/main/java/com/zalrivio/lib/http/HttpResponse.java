package com.zalrivio.lib.http;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

/** A raw answer of the pay servers, read by ResponseWrapper. */
public class HttpResponse {
    public final BaseResponse response;

    public HttpResponse(BaseResponse response) {
        this.response = response;
    }
}
