package com.ixlavik.zenvidex.lib.internal;

/**
 * Callback in request.
 *
 */
public interface RequestCallback {
	/**
	 * On success call back.
	 * 
	 * @param result
	 *            The result object returned from server.
	 */
	void onSuccess(Object result);

	/**
	 * On fail callback.
	 * 
	 * @param error
	 *            The error returned for the request.
	 */
	void onFail(ServerError error);
}
