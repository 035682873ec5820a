package com.calbedex.v2.odr.internal;

import org.apache.http.Header;

/**
 * 异步请求的响应回调：2xx 为成功，其余(含连接失败，statusCode 为 0)为失败
 */
public abstract class AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
