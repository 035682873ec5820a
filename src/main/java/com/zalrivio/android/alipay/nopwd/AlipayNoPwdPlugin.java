/*
 * Runs a password-free payment: pay() stores the caller's config and shows a confirmation dialog,
 * and its OK button calls createOrder(), which posts to payments/create and reports the result
 * through the handler. If the server answers with error code 10000, alipaySign() opens the signing
 * page in a browser and sets signStarted. The deep link back, with scheme ixlavik, reaches
 * notifyPay() through onNewIntent() or onCreate(), and a successful sign places the order again.
 * If the activity resumes with signing unconfirmed, onResume() reports a cancel. All these steps
 * share payParams, the handler and the two flags, so pay() must run first.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.android.wechath5.bean.Payment;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.ui.PayConfirmationDialog;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 对接支持 支付宝免密支付plugin
 */
public class AlipayNoPwdPlugin extends AbstractPaymentPlugin {
	private static final String TAG = "AlipayNoPwdPlugin";
	PluginResultHandler resultHandler;
    /**
     * Same map object the caller passed to pay(), so keys added in showPayDialog also appear in
     * the caller's map; createOrder reads context, methodid, price, id and type from it.
     */
    HashMap<String,Object> payParams;
    PayConfirmationDialog confirmDialog;
    ResourceManager resourceManager;
    private String orderId;
    private String methodId;
    
    Dialog payingDialog;
    //标识是否打开了 支付宝免密支付 的网页
	private boolean signStarted = false;
	
	//支付来源
    String payFrom = "";
	
	//标识是否签约成功
    private boolean signSucceeded = false;

    @Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(activity, savedInstanceState);
		if(signStarted) {//已打开签约页面,检查签约回调
			notifyPay(activity);
		}
	}

	@Override
	protected void onInitialize(Context context) {
        resourceManager = new ResourceManager(context);
        // Add resource path.
        resourceManager.addStringPath("ixlavik/payment", "string", "values.xml");
        resourceManager.addDrawablePath("ixlavik/payment", "drawable");
        resourceManager.commit();
    }

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		/* do nothing.*/
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		LogUtil.d(TAG, "===>entry onNewIntent");
		// Replaces the activity intent because notifyPay reads activity.getIntent(); without this
		// it would see the old launch intent instead of the callback URI.
		activity.setIntent(intent);
		notifyPay(activity);
	}
	
    /**
     * 获取用户签约状态信息
     * */
    private void notifyPay(Activity activity) {
    	LogUtil.d(TAG, "===>notifyPay");
        Intent intent = activity.getIntent();
        if (null == intent) {
            return;
        }
        String scheme = intent.getScheme();
        String dataString = intent.getDataString();
        if (scheme != null && dataString != null){
            LogUtil.d(TAG, "scheme:" + scheme + ",DataString:" + dataString);
        }
        
        Uri uri = intent.getData();
        // Only a URI with the ixlavik scheme counts as the sign result; any other intent leaves
        // both flags unchanged.
        if ((null != uri) && ("ixlavik".equals(scheme))) {	//回调信息		
    		// Android delivers onNewIntent before onResume, so clearing the flag here makes
    		// onResume skip its cancel branch for a real callback.
    		signStarted = false;
    		String retInfo = uri.getQuery();
    		LogUtil.d(TAG, "签约成功信息:" + retInfo);	
    		// Substring check on the raw query: is_success=T anywhere in it counts as success,
    		// while a missing query or any other value reports the sign-failure string.
    		if(retInfo != null &&  retInfo.contains("is_success=T")  ){//签约成功,需要重新下单
    		    signSucceeded = true;
    		    Count.onActionReportEvent(this.orderId, Count.ALIPAY_NO_PWD_SIGN_SUCCUESS,this.payFrom,this.methodId);
                // Reuses the payParams stored by the earlier pay() call to place the order again.
                createOrder(); //创建订单操作
    		}
    		else{//其他情况,返回出错
        		doCallBack(PluginResult.Status.ERROR,resourceManager.getString("alipay_agreenment_sign_fail"));	
    		}
        }
    }
    
    final void alipaySign(Activity activity){
    	LogUtil.d(TAG, "===>entry alipay Sign");
    	String url = ApiUtils.buildSignUrl((String)IxlavikCache.get().get("user_id"));
		Log.i(TAG, url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
		// The flags are set after the browser is launched, so the next onResume reports a cancel
		// unless notifyPay has cleared signStarted first.
		signSucceeded = false;
		signStarted = true;
		Count.onActionReportEvent(this.orderId, Count.ALIPAY_NO_PWD_SIGN,this.payFrom,this.methodId);
    }
	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Signing was opened but no success callback arrived before the activity came back, so the
		// attempt is treated as cancelled and signStarted is reset.
		if(signStarted&&!signSucceeded){
			signStarted = false;
			doCallBack(PluginResult.Status.ERROR,resourceManager.getString("alipay_agreenment_cancel_sign"));
			LogUtil.d(TAG, "取消签约");
		}
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod method) {
		 return 4;
	}

    public void pay(HashMap<String,Object> payConfig, PluginResultHandler resultHandler) {
        /* get params */
        this.payParams = payConfig;
        this.resultHandler = resultHandler;
        // pay_from, id and methodid are cast to String, so any other value type throws
        // ClassCastException; context must be the Activity used for the dialogs.
        this.payFrom = (String) payConfig.get("pay_from");
        this.orderId = (String) payConfig.get("id");
        this.methodId =  (String) payConfig.get("methodid");
        
        LogUtil.d(TAG, "alipay pay_from = " + this.payFrom);
        
        Count.onActionReportEvent(this.orderId, Count.ALIPAY_NO_PWD_ENTER, this.payFrom,this.methodId);
        
        LogUtil.d(TAG, "===>entry alipay no password pay!!!");
        final Activity activity = (Activity) payConfig.get("context");
        showPayDialog(activity);
    }

    private void showPayDialog( final Activity activity) {
        LogUtil.d(TAG, "showPayDialog start");
        String tip  = resourceManager.getString("alipay_nopwd_tip");
        if(!TextUtils.isEmpty(tip)){
        	// Written into the caller's map, which the confirmation dialog then receives as
        	// payParams.
        	this.payParams.put("notifyText", tip);
        }
        String agreementTitle  = resourceManager.getString("pay_dialog_alipay_agreement_title");
        if(!TextUtils.isEmpty(agreementTitle)){
        	this.payParams.put("pay_dialog_title", agreementTitle);
        }
        confirmDialog = new PayConfirmationDialog(
        		activity, resourceManager, payParams,true,false, 
                DensityUtil.dip2px(activity, 320f), DensityUtil.dip2px(activity, 272f),
                new PayConfirmationDialog.DialogListener() {

					@Override
					public void onOkClick(String string) {
						LogUtil.d(TAG, "showPayDialog ok button onClick");
						String text = resourceManager.getString("alipay_agreenment_paying");
					    // ProgressDialog.show already displays the dialog; it is kept in
					    // payingDialog so either request callback can dismiss it.
					    payingDialog = ProgressDialog.show(activity, null, text);
					    payingDialog.show();
						
						createOrder();
						confirmDialog.dismiss();
					}

					@Override
					public void onCloseClick() {
						
					}

					@Override
					public void onGoToClick() {
					}
					
				});
        confirmDialog.setOnClosedListener(new ClosedListener(this));
        confirmDialog.show();
	}

    /**
     * 创建订单操作
     * */
    @SuppressWarnings("deprecation")
	final void createOrder() {
        final Activity activity = (Activity) this.payParams.get("context");
        final String methodId = (String) this.payParams.get("methodid");
        // price must be a Float and type below an Integer; a missing entry throws
        // NullPointerException when unboxed.
        final float price = (Float) this.payParams.get("price");
        final String productId = (String) this.payParams.get("id");
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(resourceManager.getString("wechat_createorder"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", productId);
        // TODO : default to api version 1.
        params.put("p_version", 1);
		// Example: a type of 3, or pay_from equal to either online value, sends type "8"; every
		// other case sends "2".
		int type = 2;
		//根据参数设置下单
		if (((Integer) this.payParams.get("type")).intValue() == 3
				|| Count.VALUE_ONLINE_NORMAL.equals(this.payFrom)
				|| Count.VALUE_ONLINE_FAST.equals(this.payFrom)) {//如果是长连接类型的订单
			type = 8;
			Bundle extra = activity.getIntent().getExtras();
			if (null != extra) {
				/* remove price */
				extra.remove("price");
				for (String key : extra.keySet()) {
					params.put(key, extra.get(key));
				}
			}
		}
        StartupHelper.init();
	    // Throws NumberFormatException if methodid is not integer text.
	    final int payMethodId = Integer.parseInt(methodId);
		RequestCallback createOrderCallback = new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				// Dismissal errors are swallowed so that a dialog whose activity is gone cannot
				// stop the result from being delivered.
				try{
					if ( dialog != null )
						dialog.dismiss();
					if(payingDialog!=null){
						payingDialog.dismiss();
					}
				}catch(Throwable e){}
				
                Payment payment = (Payment) result;
                // When game_type is "1", the handler first gets CREATED_ORDER with the server's
                // order id, then OK.
                if("1".equals(IxlavikCache.get().getConfig("game_type"))){
                    JsonObject info = new JsonObject();
                    info.addProperty("extral_info", (String)payParams.get("extraInfo"));
                    info.addProperty("server_id", (String)payParams.get("serverId"));
                    info.addProperty("order_id", payment.id);
                    if (resultHandler != null) {
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, info));
                    }
                }
                //上报支付成功
                Count.onActionReportEvent(productId, Count.ALIPAY_NO_PWD_PAY_SUCCUESS,payFrom,methodId);
                if (resultHandler != null) {
                	resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                }
			}

			@Override
			public void onFail(final ServerError error) {
				try {
					dialog.dismiss();
					if(payingDialog!=null){
						payingDialog.dismiss();
					}
				} catch (Exception e) {}
                // Code 10000 starts signing instead of reporting an error; the handler hears the
                // outcome later from notifyPay or onResume.
                if (error.err_code ==10000){//未开通免密支付,执行免密支付的开通逻辑
                	alipaySign(activity);
                    return;
                }
                if (resultHandler != null) {
            		resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,error.toString()));
            	}
			}
		};
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("type", String.valueOf(type));
		map.put("recharge", String.valueOf(price));
		map.put("quantity", 1);
        map.put("channel_id", IxlavikCache.get().getChannelId());
        map.put("paymethod", String.valueOf(payMethodId));
        map.put("price", String.valueOf(price));			         
        map.put("auth_game_type",IxlavikCache.get().getConfig("game_type"));//游戏类型
        map.put("cli_ver",IxlavikCache.get().getConfig("sdk_version"));
        // params is merged last, so product_id, p_version or any copied extra replaces a default
        // key of the same name, such as paymethod.
        if (null != params) {
            map.putAll(params);
        }
		// Runs in the background, parses the response as Payment and answers through
		// createOrderCallback.
		RequestExecutor.makeRequestInBackground("POST", "payments/create", map,
				1052929, Payment.class,
				createOrderCallback);
    }

    @Override
    public boolean shouldFilter(HashMap<String,Object> payConfig) {
    	
        Context context = IxlavikCache.get().getApplicationContext();
        // Returns true when the wallet package is not installed; otherwise the base class decides.
        boolean flag = DensityUtil.isAppInstalled(context, "com.eg.android.AlipayGphone");
        if(!flag){
        	return true;
        }
        return super.shouldFilter(payConfig);
    }
    
    
    
    
	public String getString(String name) {
		// A null or empty name returns null without touching resourceManager.
		if(!TextUtils.isEmpty(name)){
			return resourceManager.getString(name);
		}
		return null;
	}
    
    /**
     * 通知业务层回调结果
     * */
    final void doCallBack(PluginResult.Status status, String errorMsg){
    	// Does nothing until pay() has set a handler; a null message is sent as an empty string.
    	if(resultHandler!=null){
    		PluginResult result = new PluginResult(status,errorMsg==null?"":errorMsg);
    		resultHandler.onHandlePluginResult(result);
    	}
    }    
}
