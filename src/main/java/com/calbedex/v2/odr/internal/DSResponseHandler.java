package com.calbedex.v2.odr.internal;

/**
 * 请求结果回调(响应体按 UTF-8 转为字符串)
 */
public interface DSResponseHandler {
	void onSuccess(int statusCode, String response);

	void onFailure(int statusCode, String response);
}
