/*
 * Runs an e-wallet payment flow: pay stores the caller's parameters and result handler, fetches
 * the user's wallet info, and on success opens the wallet screen, which then calls balancePay or
 * eWalletRecharge. Every request body comes from prepareParams, which builds a type-specific
 * JsonObject, encodes it with CodecUtil and signs the encoded text plus the appKey config with an
 * upper-cased digest. Every response is decoded, parsed with Gson and checked by dataVerify before
 * a PluginResult goes to a handler. The fields params, resultHandler, payId, methodId and
 * resultData are shared across these calls, so pay must run before the others.
 */
package com.zalrivio.android.ewallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrivio.android.ewallet.callback.UserInfoCallback;
import com.zalrivio.android.ewallet.request.BalancePayRequest;
import com.zalrivio.android.ewallet.request.RechargeRequest;
import com.zalrivio.android.ewallet.request.UserInfoRequest;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResult.Status;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SignUtil;
import com.zalrivio.android.ewallet.bean.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * One shared instance from getInstance holds the state of the payment in progress, and getParams
 * and getPluginResultHandler hand that state to other callers.
 */
public class EWalletPlugin extends AbstractPaymentPlugin {
    private static final String TAG = "EWalletPlugin";
	/* 所有的网络请求接口类型 */
    /**获取用户信息，包括账户余额等**/
    private static final int TYPE_USER_INFO = 1;
    /**充值接口**/
    private static final int TYPE_RECHARGE = 2;
    /**电子钱包购买**/
    private static final int TYPE_BALANCE_PAY = 3;
    
    /**
     * Created lazily by getInstance and never reset, so every caller shares one plugin and one set
     * of payment fields.
     */
    private static EWalletPlugin instance = null;    
    /**
     * A zero-length array used only as the monitor for the second null check in getInstance.
     */
    private static byte[] LOCK = new byte[0];
    
    /**
     * Set in onInitialize; getString reads from it, so string lookups depend on onInitialize
     * having run.
     */
    ResourceManager resourceManager = null;
    
    /**
     * The map passed to pay. getUserInfo adds a "balance" entry to it, and the request builders
     * and eWalletRecharge read from it.
     */
    HashMap<String, Object> params;
    PluginResultHandler resultHandler;
    /**
     * One JsonObject reused for every result; addProperty replaces members with the same key, but
     * members from an earlier recharge stay in place when balancePay later adds order_id.
     */
    JsonObject resultData = new JsonObject();
	private EWalletActivity eWalletActivity;
	/**
	 * payId and methodId come from pay and are passed to every Count event this class reports.
	 */
	String payId ;
	String methodId ;
	
    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the test inside the lock stops two threads from each building one. The elapsed
     * time is logged on every call.
     */
    public static EWalletPlugin getInstance() {
    	long beginTime = System.currentTimeMillis();
    	if (instance == null) {
    		synchronized (LOCK) {
    			if (instance == null) {
    				instance = new EWalletPlugin();
    			}
    		}
    	}
    	long endTime = System.currentTimeMillis();
    	LogUtil.d("leaderboard", "init UserPlugin take time:" + (endTime - beginTime));
    	return instance;
    }
	
    public PluginResultHandler getPluginResultHandler() {
    	return resultHandler;
    }
    
    public HashMap<String, Object> getParams(){
    	return params;
    }
    
    public void setEWalletActivity(EWalletActivity eWalletActivity){
    	this.eWalletActivity = eWalletActivity;
    }
    
	/**
	 * The caller's handler gets no result here when user info loads; the final OK, CREATED_ORDER,
	 * ERROR or CANCEL arrives later through resultHandler from balancePay, eWalletRecharge or
	 * cancelPay.
	 */
	@Override
	public void pay(final HashMap<String, Object> params,
			final PluginResultHandler handler) {
		LogUtil.d(TAG, "start eWalletPay");
		this.params = params;
		this.resultHandler = handler;
		// params must map "id" and "methodid" to Strings and "context" to an Activity; a value of
		// any other type fails these casts with ClassCastException.
		this.payId = (String) params.get("id");
		this.methodId = (String) params.get("methodid");
		final Activity activity = (Activity) params.get("context");
	
		// No UserInfoCallback is passed, so this step only checks the wallet account and stores
		// the balance into params.
		getUserInfo(activity, new PluginResultHandler() {
			
			@Override
			public void onHandlePluginResult(PluginResult result) {
				// On OK the wallet screen opens and a click event is counted; any error from
				// getUserInfo goes straight to the caller's handler.
				if(result.getStatus() == Status.OK){
					com.zalrivio.android.ewallet.ui.EWalletLauncher.launch(activity);
					Count.onActionReportEventOne(payId, Count.DSKY_SDK_EWALLET_PAY_CLICK, methodId);
				}else{
					handler.onHandlePluginResult(result);
				}
			}
		}, null);
		
	}
	
	/**
	 * 获取用户电子钱包相关信息
	 * @param ctx 上下文对象
	 * @param handler 回调处理逻辑
	 * @param userInfoCallback 用户信息回调
	 */
	public void getUserInfo(final Activity ctx,final PluginResultHandler handler,final UserInfoCallback userInfoCallback){
		LogUtil.e(TAG, "<---EWalletPlugin getUserInfo");
		// Dumps every entry of the shared params map, so params must already be set by pay.
		for (String key:params.keySet()){
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(TAG, "EWalletPlugin getUserInfo--->");
		// A null or empty map means encoding or signing failed, or appKey is missing, and the
		// caller gets server_error without any network call.
		HashMap<String, Object> paramsMap = prepareParams(TYPE_USER_INFO,params, ctx);
		if(paramsMap==null||paramsMap.size()==0){
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
			}
			return;
		}
		UserInfoRequest.getInstance().send(paramsMap, new RequestCallback() {
			
			@Override
			public void onSuccess(Object t) {
				if (t != null) {
					MiriRenPayment payment = (MiriRenPayment) t;
					String sign = payment.sign;
					String data = payment.data;
					String dataJson = null;
					// The response's data field is decoded before it is checked; the signature is
					// later checked against this encoded form, not the decoded JSON.
					dataJson = new String(CodecUtil.decode(data));
					// Any null or empty sign, data or decoded JSON is reported as server_error.
					if(sign==null||TextUtils.isEmpty(sign)||data==null||TextUtils.isEmpty(data)||dataJson==null||TextUtils.isEmpty(dataJson)){
						if (handler != null) {
							handler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return ;
					}
					LogUtil.d(TAG, "createOrder response dataBase64:" + data + "\n dataJson:" + dataJson + "\n sign:" + sign);
					UserInfo userInfo = null;
					try {
						// A Gson parse failure and a null parse result both end as server_error.
						userInfo = new Gson().fromJson(dataJson, UserInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
						if(handler != null){
							handler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return;
					}
					if(userInfo==null){
						if(handler != null){
							handler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return;
					}
					// Only after the signature matches is the balance written into the shared
					// params, and only then do the handler and the user-info callback run, in that
					// order.
					if(dataVerify(data, sign)){
						/** 将电子钱包用户余额放到用来传递参数的对象里面 **/
						params.put("balance", userInfo.balance);
						if(handler != null){
							handler.onHandlePluginResult(new PluginResult(Status.OK,""));
						}
						
						// 回调用户信息
						if(userInfoCallback!=null){
							userInfoCallback.onUserInfo(userInfo);
						}
						
					}else{
						if(handler != null){
							// A signature mismatch here uses the "wechat_buy_fail" string key, not
							// server_error.
							handler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("wechat_buy_fail")));
						}
					}
					
				} else {
					// A null response body is reported as server_busy.
					if(handler != null){
						handler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_busy")));
					}
				}
			}
			
			@Override
			public void onFail(ServerError error) {
				// A transport or server failure passes the ServerError text through unchanged.
				if (handler != null) {
					handler.onHandlePluginResult(new PluginResult(Status.ERROR, error.toString()));
				}
			}
		});
		
	}
	
	/**
	 * ctx must be an EWalletActivity, because the success path casts it to call balancePaySuccess.
	 * The progress dialog cannot be dismissed by the user; only the request callbacks close it.
	 */
	public void balancePay(final Activity ctx){
		LogUtil.e(TAG, "<---EWalletPlugin createPreOrder");
		for (String key:params.keySet()){
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(TAG, "EWalletPlugin createPreOrder--->");
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// TYPE_BALANCE_PAY reaches the final else branch in prepareParams, so initBalancePayParams
		// builds the body.
		HashMap<String, Object> paramsMap = prepareParams(TYPE_BALANCE_PAY,params, ctx);
		if(paramsMap==null||paramsMap.size()==0){
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
			}
			return;
		}
		BalancePayRequest.getInstance().send(paramsMap, new RequestCallback() {

			@Override
			public void onSuccess(Object t) {
				// Each callback closes the dialog before it reports anything, and any exception
				// from dismiss is swallowed.
				try {
					dialog.dismiss();
				} catch (Exception e) {
					
				}
				if (t != null) {
					MiriRenPayment payment = (MiriRenPayment) t;
					String sign = payment.sign;
					String data = payment.data;
					String dataJson = null;
					dataJson = new String(CodecUtil.decode(data));
					if(sign==null||TextUtils.isEmpty(sign)||data==null||TextUtils.isEmpty(data)||dataJson==null||TextUtils.isEmpty(dataJson)){
						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return ;
					}
					
					MiriRenData dskyOrder = null;
					try {
						// The response JSON is parsed as MiriRenData to get the order number.
						dskyOrder = new Gson().fromJson(dataJson, MiriRenData.class);
					} catch (Exception e) {
						e.printStackTrace();
						if(resultHandler != null){
							resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return;
					}
					
					
					// On a valid signature, order_id is added to resultData, OK is sent, and then
					// the activity shows the purchase-ok text.
					if(dataVerify(data, sign)){
						resultData.addProperty("order_id", dskyOrder.orderNo);
						resultHandler.onHandlePluginResult(new PluginResult(
								Status.OK, resultData));
						((EWalletActivity) ctx).balancePaySuccess(getString("tips_purchase_ok"));
					}else{
						if(resultHandler != null){
							resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return ;
					}
				} else {
					if(resultHandler != null){
						resultHandler.onHandlePluginResult(new PluginResult(Status
								.ERROR, getString("server_busy")));
					}
				}
			}

			@Override
			public void onFail(ServerError error) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, error.toString()));
				}
			}
		});
	
	}
	
	/**
	 * 电子钱包充值接口
	 * @param ctx
	 * @param payMethod
	 * @param productId
	 */
	public void eWalletRecharge(final Activity ctx,int payMethod,int productId){
		LogUtil.e(TAG, "<---EWalletPlugin createPreOrder");
		// Logs the shared params before the request; the log labels reuse the createPreOrder text.
		for (String key:params.keySet()){
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(TAG, "EWalletPlugin createPreOrder--->");
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The entries are copied into a new map, so payMethod and productId never enter the shared
		// params. Both are stored as Strings because initEWalletRechargeParams casts them to
		// String; productId 12 becomes "12".
		HashMap<String,Object> paramsAppend = new HashMap<String, Object>();
		paramsAppend.putAll(params);
		paramsAppend.put("payMethod", String.valueOf(payMethod));
		paramsAppend.put("productId", String.valueOf(productId));
		// The copy, not the shared map, is signed and sent.
		HashMap<String, Object> paramsMap = prepareParams(TYPE_RECHARGE,paramsAppend, ctx);
		if(paramsMap==null||paramsMap.size()==0){
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
			}
			return;
		}
		RechargeRequest.getInstance().send(paramsMap, new RequestCallback() {

			@Override
			public void onSuccess(Object t) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					
				}
				if (t != null) {
					MiriRenPayment payment = (MiriRenPayment) t;
					String sign = payment.sign;
					String data = payment.data;
					String dataJson = null;
					dataJson = new String(CodecUtil.decode(data));
					if(sign==null||TextUtils.isEmpty(sign)||data==null||TextUtils.isEmpty(data)||dataJson==null||TextUtils.isEmpty(dataJson)){
						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return;
					}
					MiriRenData dskyOrder = null;
					try {
						dskyOrder = new Gson().fromJson(dataJson, MiriRenData.class);
					} catch (Exception e) {
						e.printStackTrace();
						if(resultHandler != null){
							resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return;
					}
					if(dataVerify(data, sign)){
						// The result is built and CREATED_ORDER sent only when the game_type
						// config equals "1"; for any other value a verified response sends nothing
						// to the handler.
						if("1".equals(IxlavikCache.get().getConfig("game_type"))){
							// extraInfo and serverId are read from the shared params, while the
							// product, price and order fields come from the parsed server order.
							resultData.addProperty("extral_info",
									(String) params.get("extraInfo"));
							resultData.addProperty("server_id",
									(String) params.get("serverId"));
							resultData.addProperty("product_id", dskyOrder.productId);
							resultData.addProperty("product_name", dskyOrder.productName);
							resultData.addProperty("price", dskyOrder.totalPrice);
							resultData.addProperty("order_id", dskyOrder.orderNo);
							resultData.addProperty("method_id", payMethod);
							// The full decoded JSON is also passed on as dataJsonStr, together
							// with the deep link from payInfo.
							resultData.addProperty("dataJsonStr", dataJson);
							resultData.addProperty("deepLink", dskyOrder.payInfo.deepLink);

							if(resultHandler != null){
								resultHandler.onHandlePluginResult(new PluginResult(
										Status.CREATED_ORDER, resultData));
							}
							// payMethod 1001 reports the first create-order event constant; any
							// other value reports the second.
							if(payMethod == 1001){
			    				Count.onActionReportEventOne(payId, Count.DSKY_SDK_EWALLET_WX_PAY_CREATE_ORDER,methodId);
			    			}else{
			    				Count.onActionReportEventOne(payId, Count.DSKY_SDK_EWALLET_ALIPAY_PAY_CREATE_ORDER,methodId);
			    			}
						}
					}else{
						if(resultHandler != null){
							resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
						}
						return ;
					}
				} else {
					if(resultHandler != null){
						resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_busy")));
					}
				}
				
			}

			@Override
			public void onFail(ServerError error) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, error.toString()));
				}
			}
		});
	
	}
	/**
	 * 服务端返回数据验签
	 */
	final boolean dataVerify(String data, String sign) {
		try {
			String priKey = (String) IxlavikCache.get().getConfig("appKey");
			if (priKey == null || TextUtils.isEmpty(priKey)) {
				return false;
			}
			String sBuffer = data + priKey;
			String md5Data = SignUtil.md5(sBuffer).toUpperCase();
			LogUtil.d(TAG, "orderCreateDataVerify data md5:" + md5Data);
			// Guards against an empty concatenation or digest before the comparison.
			if (sBuffer == null || TextUtils.isEmpty(sBuffer) || (md5Data == null) || TextUtils.isEmpty(md5Data)) {
				return false;
			}

			return ((sign.equals(md5Data)));
		} catch (Exception e) {
	
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:" + e.getMessage());
		}
		return false;
	}
	
	/**
	 * 生成请求所需通用参数
	 * 
	 * @param type
	 * @param payBeanMap
	 * @param ctx
	 * @return
	 */
	private HashMap<String, Object> prepareParams(int type,HashMap<String, Object> payBeanMap, final Activity ctx) {
		// Type 1 builds user-info fields, type 2 builds recharge fields, and any other value
		// builds balance-pay fields. Each failure below returns null, which callers turn into
		// server_error.
		JsonObject params = null;
		if (type == TYPE_USER_INFO) {
			params = initGetUserInfoParams(payBeanMap,ctx);
		} else if(type == TYPE_RECHARGE){
			params = initEWalletRechargeParams(payBeanMap, ctx);
		}else{
			params = initBalancePayParams(payBeanMap, ctx);
		}
		String paramsBase64Str;
		try {
			// The JSON text is converted to UTF-8 bytes before encoding, so non-ASCII values are
			// encoded the same on every device.
			paramsBase64Str = CodecUtil.encode(params.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if(paramsBase64Str==null||TextUtils.isEmpty(paramsBase64Str)){
			return null;
		}
		String appkey = (String) IxlavikCache.get().getConfig(
				"appKey");
		if (appkey == null || TextUtils.isEmpty(appkey)) {
			return null;
		}
		// The signed text is the encoded body followed directly by appKey, with no separator, the
		// same layout dataVerify uses for responses.
		StringBuilder sb = new StringBuilder();
		sb.append(paramsBase64Str).append(appkey);

		
		String md5Str;
		try {
			// The upper-cased digest is URL-encoded. It covers the encoded body as it was before
			// the body is URL-encoded below.
			md5Str = URLEncoder.encode(SignUtil.md5Bytes(sb.toString().getBytes("UTF-8")).toUpperCase(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if(md5Str==null||TextUtils.isEmpty(md5Str)){
			return null;
		}
		LogUtil.d(TAG, "===> createOrder data:" + paramsBase64Str + "\n sign:" + md5Str);

		// The map always holds exactly three entries: data, sign and signType "MD5".
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		try {
			paramsMap.put("data", URLEncoder.encode(paramsBase64Str, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		paramsMap.put("sign", md5Str);
		paramsMap.put("signType", "MD5");
		return paramsMap;
	}
	
	/**
	 * 获取用户信息的参数
	 * @param payBeanMap 用来传递映射VALUE对应关系的权标
	 * @return
	 */
	private JsonObject initGetUserInfoParams(HashMap<String, Object> payBeanMap,
			final Activity ctx) {
		LogUtil.d(TAG, "EWalletPlugin getUserInfoParams");
		// The body holds only appId and uid, both read from IxlavikCache.
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");


		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("appId", appId);
		jsonObject.addProperty("uid", uid);
		return jsonObject;
	}
	
	/**
	 * 电子钱包充值接口参数
	 * @return
	 */
	private JsonObject initEWalletRechargeParams(HashMap<String, Object> payBeanMap,final Activity ctx){
		// Fields come from the cache and from the copied map; a missing key becomes a JSON null
		// member, because JsonObject.addProperty stores null as JsonNull.
		LogUtil.d(TAG, "EWalletPlugin eWalletRechargeParams");
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		String channelId = (String) IxlavikCache.get().get("channel_id");
		
		String productId = (String) payBeanMap.get("productId");
		String payMethod = (String) payBeanMap.get("payMethod");
		
		// 游戏客户端提供
		String outOrderNo = (String) payBeanMap.get("outOrderNo");
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("appId", appId);
		jsonObject.addProperty("uid", uid);
		jsonObject.addProperty("channelId", channelId);
		jsonObject.addProperty("productId", productId);
		jsonObject.addProperty("payMethod", payMethod);
		jsonObject.addProperty("outOrderNo", outOrderNo);
		return jsonObject;
	
	}
	
	
	/**
	 * 电子钱包购买参数
	 * @param ctx
	 * @return
	 */
	private JsonObject initBalancePayParams(HashMap<String, Object> params,
			final Activity ctx) {
		// Gathers device and app details through DensityUtil, DeviceIdUtil and Build, and logs
		// them before the order fields are read.
		LogUtil.d(TAG, "initCreateOrderParams");
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		String channelId = (String) IxlavikCache.get().get("channel_id");
		String deviceName = (String) IxlavikCache.get().get("deviceName");
		String appVersion = DensityUtil.getAppVersion(ctx);
		String sdkVersion = IxlavikCache.get().getSdkVersion();
		String imei = DensityUtil.getImei(ctx);
		String imsi = DensityUtil.getImsi(ctx);
		String udid = DeviceIdUtil.getUdid(ctx);
		String netType = DensityUtil.getNetType((Context) ctx);
		String osVersion = Build.VERSION.RELEASE;
		String telOper = DensityUtil.getSimType(ctx);
		LogUtil.d(TAG, "createDskyOrderBeforePaid params:" + "\n" + "appid:"
				+ appId + "\n" + "uid:" + uid + "\n" + "appVersion:" + appVersion
				+ "\n" + "sdkVersion:" + sdkVersion + "\n" + "imei:" + imei
				+ "\n" + "imsi:" + imsi + "\n" + "udid:" + udid + "\n"
				+ "channelId:" + channelId + "\n" + "osVersion:" + osVersion
				+ "\n" + "deviceName:" + deviceName + "\n" + "simType:"
				+ telOper + "\n" + "netType:" + netType);
		// 由游戏客户端提供
		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		// params must hold "quantity" as an Integer and "price" as a Float; both are cast and
		// unboxed, so an absent key or another numeric type throws.
		int quantity = (Integer) params.get("quantity");
		float price = (Float) params.get("price");
		// The balance-pay method code is fixed and does not come from params.
		String payMethod = "1009";
		String extraInfo = (String) params.get("extraInfo");
		String callbackUrl = (String) params.get("callbackUrl");
		String productName = (String) params.get("productName");
		// A quantity of zero or less is sent as 1; for example, -3 becomes 1.
		if (quantity <= 0) {
			quantity = 1;
		}

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("appId", appId);				
		jsonObject.addProperty("uid", uid);				
		jsonObject.addProperty("appVersion", appVersion);	
		jsonObject.addProperty("sdkVersion", sdkVersion);	
		jsonObject.addProperty("imei", imei);				
		jsonObject.addProperty("imsi", imsi);				
		jsonObject.addProperty("udid", udid);				
		jsonObject.addProperty("channelId", channelId);		
		jsonObject.addProperty("osVersion", osVersion);		
		jsonObject.addProperty("deviceName", deviceName);	
		jsonObject.addProperty("telOper", telOper);			
		jsonObject.addProperty("netType", netType);			
		jsonObject.addProperty("outOrderNo", outOrderNo);	
		jsonObject.addProperty("productId", productId);		
		jsonObject.addProperty("quantity", quantity);		
		jsonObject.addProperty("price", price);				
		jsonObject.addProperty("payMethod", payMethod);		
		jsonObject.addProperty("extraInfo", extraInfo);		
		jsonObject.addProperty("callbackUrl", callbackUrl); 
		jsonObject.addProperty("productName", productName); 
		
		HashMap<String,String> extraParams = new HashMap<String, String>();
		
		Set<String> keys;
		for (int i = 0;i<extraParams.size();i++){
			keys = extraParams.keySet();
			for(String key:keys){
				jsonObject.addProperty(key, extraParams.get(key));
			}
		}
		return jsonObject;
	}
	
	/**
	 * Sends CANCEL to the handler stored by pay; it does nothing if pay never ran.
	 */
	public void cancelPay(){
		if(resultHandler != null){
			resultHandler.onHandlePluginResult(new PluginResult(Status.CANCEL));
		}
	}
	
	/**
	 * Registers the plugin's string resources and commits them, which makes getString usable.
	 */
	@Override
	protected void onInitialize(Context appContext) {
    	LogUtil.d(TAG, "onInitialize");
		resourceManager = new ResourceManager(appContext);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();
	}
	
	/**
	 * Returns the same value for every payment method.
	 */
	@Override
	public int getCreateOrderPoint(PaymentMethod method){
		return 4;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		LogUtil.d(TAG, "onCreate");
	}
	
	/**
	 * A null or empty key returns null without calling resourceManager; any other key is looked up
	 * in the resources registered by onInitialize.
	 */
	public String getString(String key) {
    	if(TextUtils.isEmpty(key)) {
    		return null;
    	}else {
    		return resourceManager.getString(key);
    	}
    }
}
