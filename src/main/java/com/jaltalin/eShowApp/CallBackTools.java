/*
 * Passes a payment result to one registered listener. State 1 calls PaySuccess with the order
 * details, and any other state calls PayFailure with only the channel name.
 */
package com.jaltalin.eShowApp;

public class CallBackTools
{
	public interface OnListener {
		public void PaySuccess(String userID,String orderID,int ap,String cy,String payChannelName);
		public void PayFailure(String payChannelName);
	}
	
	/**
	 * This must be set through setCallBackListener before callListen runs, because callListen
	 * calls it without a null check.
	 */
	OnListener callBack;
	
	public void callListen(int payState,String userID,String orderID,int ap,String cy,String payChannelName) {
		if (payState == 1) {
			callBack.PaySuccess(userID, orderID, ap, cy, payChannelName);
		} else {
			callBack.PayFailure(payChannelName);
		}
	}

	public void setCallBackListener(OnListener lsn)
	{
		callBack= lsn;
	}
	
}
