package com.jaltalin.eShowApp;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.CrossApp.lib.CrossAppActivity;

// the Java -> engine (C++) side of the bridge; the natives are in libeShowApp
public class SCPay {
	public static float price = 0;
	public static String QQ_APPID = "YOUR_QQ_APPID";

	private static Tencent mTencent = null;
	private static IWXAPI mWeChatApi = null;

	static {
		System.loadLibrary("eShowApp");
	}

	public static native void enterGameJava(String id, String token, int loginType);

	public static native void ReturnLocations(String nation, String province, String city, String district);

	public static native void SendShareCmd();

	public static native void enterInterfaceJava(int interfaceId);

	public static native void setEnterInterface(int interfaceId);

	public static native void setPaymentStart(String transactionId, String payType, String currency, int amount);

	public static Tencent getTencent() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APPID, CrossAppActivity.getContext());
		}
		return mTencent;
	}

	public static IWXAPI getWeChatApi() {
		if (mWeChatApi == null) {
			mWeChatApi = WXAPIFactory.createWXAPI(CrossAppActivity.getContext(), PayHelp.sharedInstance().HNWX_APPID);
			mWeChatApi.registerApp(PayHelp.sharedInstance().HNWX_APPID);
		}
		return mWeChatApi;
	}
}
