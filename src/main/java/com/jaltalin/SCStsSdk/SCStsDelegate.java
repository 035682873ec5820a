/*
 * Callback contract that reports the result of initialising and of sending as SUCCESS or ERROR.
 */
package com.jaltalin.SCStsSdk;

public interface SCStsDelegate {

	int SUCCESS = 0;
	int ERROR = 1;

	public void SCStsInitResult(final int result);

	public void SCStsSendResult(final int result);

}
