/*
 * Holds payment state shared between the game and the payment screens in a singleton created on
 * first use. The caller sets a host activity with init, a listener with setCallBackListener and
 * order data with setPayInfo. pay then starts JaltalinPayAcivity from the host activity with the
 * price and URLs. callListen later reports the result with the stored order data and the currency
 * "CNY".
 */
package com.jaltalin.eShowApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class PayHelp
{
	private static PayHelp s_instance = null;
	protected ProgressDialog mAutoLoginWaitingDlg;
	public static CallBackTools mCallBackTools = null;
	protected Activity gameActivity = null;
	public String HNWX_APPID = "YOUR_WX_APPID";
	
	private String m_userId = "";
	private String m_orderId = "";
	private int m_amount = 0;

	/** 单例 */
	public static PayHelp sharedInstance()
	{
		if (s_instance == null)
			s_instance = new PayHelp();
		return s_instance;
	}
		
	public void init(Activity act)
	{
		gameActivity = act;
	}

	public void setCallBackListener(CallBackTools ctls)
	{
		mCallBackTools = ctls;
	}
	
	public void setPayInfo(String userID,String orderID,float ap){
		m_userId = userID;
		m_orderId = orderID;
		// Math.round rounds to the nearest whole amount, with halves going up: 5.5 becomes 6 and
		// 5.4 becomes 5.
		m_amount = Math.round(ap);
	}
	
	public void callListen(int payState,String payChannelName) {
		mCallBackTools.callListen(payState, m_userId, m_orderId, m_amount, "CNY", payChannelName);
	}
	
	public void pay(float price, String payData, String alipayUrl, String wechatpayUrl) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putFloat("needPrice", price);
		mBundle.putString("payData", payData);
		mBundle.putString("gameName", "《衣范儿》");
		mBundle.putString("alipayUrl", alipayUrl);
		mBundle.putString("weixinUrl", wechatpayUrl);
		intent.putExtras(mBundle); 
		// init must have been called first, or gameActivity is still null here.
		intent.setClass(gameActivity, JaltalinPayAcivity.class);
		gameActivity.startActivity(intent);
	}
}
