/*
 * Receives WeChat payment results. On creation and on each new intent it hands the intent to the
 * WeChat API, which calls back onResp. For a pay response, errCode 0 counts as success and any
 * other code as failure. Each result is shown as a toast and forwarded on the UI thread through
 * PayHelp under the channel name "WXPay". The activity then closes itself and the payment activity
 * held in JaltalinPayAcivity.curShowActivity.
 */
package com.jaltalin.eShowApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class HNWXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG      = "HaiNiuGW";
	
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id comes from the shared PayHelp instance, so it is read from there each time
		// the activity is created.
		api = WXAPIFactory.createWXAPI(this, PayHelp.sharedInstance().HNWX_APPID);
		api.handleIntent(getIntent(), this);		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery while this instance is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onPayFinish, errCode = " + resp.errCode);
		if(resp.errStr != null) {
		    Log.i(TAG, "onPayFinish, errStr = " + resp.errStr);
		}
		
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
		    if (resp.errCode == 0) {
		        runOnUiThread(new Runnable() {
		        	public void run() {
		        		Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
		        		
		        		// The null check is needed because PayHelp.callListen uses mCallBackTools
		        		// without checking it.
		        		if (PayHelp.sharedInstance().mCallBackTools != null){
		        	        PayHelp.sharedInstance().callListen(1, "WXPay");
		        	    }
		        	}
		        });
		    } else {
		        runOnUiThread(new Runnable() {
		        	public void run() {
		        		Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
		        		
		        		if (PayHelp.sharedInstance().mCallBackTools != null){
		        	        PayHelp.sharedInstance().callListen(0, "WXPay");
		        	    }
		        	}
		        });		        
		    }
		}
		// This runs for every response type, not only pay responses, so the activity closes after
		// any callback.
		finish();
		
		if(JaltalinPayAcivity.curShowActivity!=null) {
			JaltalinPayAcivity.curShowActivity.finish();
		}
	}
}
