package com.zalrivio.lib.http;

import com.ixlavik.zenvidex.lib.request.BaseResponse;

/** The raw answer of a blocking request (RequestExecutor.makeBlockRequest without a result class). */
public class HttpResult extends HttpResponse {
    public HttpResult(BaseResponse response) {
        super(response);
    }
}
