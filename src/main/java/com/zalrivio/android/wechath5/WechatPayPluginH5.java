/*
 * Runs a payment flow through a separate installed app, as a lazily created singleton payment
 * plugin. pay() stores the caller's parameters and checks that the target app is installed. It
 * then either opens a decoded deep link (ewalletPay) or builds a signed create-order request and
 * hands it to OrderCreator with a CreateOrderCallback. After the deep link opens, payStatus
 * becomes STATE_WAITING, so the next onResume shows a progress dialog and posts a signed order
 * query for the stored orderId; the reply goes to OrderQueryCallback. Both requests share one
 * signing scheme, and they read instance fields set by pay(), so pay() must run first and
 * onInitialize() must run before any getString call.
 */
package com.zalrivio.android.wechath5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.android.wechath5.bean.WxPayData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.DialogEventListener;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class WechatPayPluginH5 extends AbstractPaymentPlugin implements DialogEventListener {

	/**
	 * payStatus values: STATE_WAITING means a payment app was launched and its result has not yet
	 * been queried, which onResume checks.
	 */
	public static final int STATE_WAITING=0;
	public static final int STATE_IDLE = 1;
	private static final int MODE_NORMAL = 1;
	private static final int MODE_FAST = 2;
	private static final String TAG = "WechatPayPluginH5";
	/**
	 * Zero-length array used only as the monitor guarding singleton creation.
	 */
	private static byte[] LOCK=new byte[0];

	
	private static WechatPayPluginH5  instance= null;
	static JsonObject createOrderStats=null;
	/**
	 * Static and shared: it stays STATE_WAITING until onResume calls showDialog, which resets it
	 * to STATE_IDLE, so each launch triggers at most one query.
	 */
	public  static int payStatus=STATE_IDLE;//用于判断当前对话框是否显示
	public static boolean paying=false;
	ResourceManager resourceManager=null;
	private HashMap<String, Object> payParams;
	private AlertDialog alertDialog;
	private String onlineMode="";
	PluginResultHandler resultHandler;

	String methodId="";
	String orderId=null;
	String productId="";
	private String productName="";
	Activity activity;
	JsonObject extraParams = new JsonObject();
	boolean fromEwallet = false;
	private WechatPayPluginH5(){};

	/**
	 * On first use, creates the instance under LOCK with a second null check, so concurrent first
	 * calls share one instance; the elapsed milliseconds are only logged.
	 */
	public static WechatPayPluginH5 getInstance(){
		long start = System.currentTimeMillis();
		if(instance==null){
			synchronized (LOCK) {
				if(instance==null){
					instance  = new WechatPayPluginH5();
				}
			}
		} 
		long end=  System.currentTimeMillis()-start;
		LogUtil.d("leaderboard","init UserPlugin take time:"+end);
		return instance;
	}
	
	@Override
	public void pay(HashMap<String, Object> payParams,
			PluginResultHandler handler) {
		// Kept because waitingDialog later builds the order query from this same map.
		this.payParams = payParams;
		LogUtil.i(TAG, "wechatH5 pay");
		LogUtil.e(TAG, "<---WechatPayPluginH5 pay params");
		for(String param : payParams.keySet()){
			LogUtil.d(TAG, param+":"+payParams.get(param)+"\n");
		}
		LogUtil.e(TAG, "WechatPayPluginH5 pay params--->");

		this.resultHandler = handler;
		productId = (String) payParams.get("id");
		productName = (String) payParams.get("productName");
		methodId=(String) payParams.get("methodid");
		// The plugin is a singleton, so fromEwallet is reset when the key is absent; otherwise the
		// previous call's value would decide the branch below.
		if (payParams.containsKey("fromEwallet")){
			fromEwallet = (Boolean) payParams.get("fromEwallet");
		}else {
			fromEwallet = false;
		}

		paying = false;
		activity = (Activity) payParams.get("context");
		float price = (Float) payParams.get("price");
		// Without the app installed, the caller gets a toast plus an ERROR result, and no order or
		// deep link is attempted.
		if (!isWechatAvilible()) {
			super.makeToast(getString("wechat_dont_install"));
			this.resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("wechat_dont_install")));
			return;
		}
		Count.onActionReportEventOne(productId,Count.DSKY_SDK_WECHAT_H5_PAY_CLICK,methodId);
		HashMap<String,Object> map  = new HashMap<String, Object>();
		map.put("product_id", productId);
		
		// For type 3 or a matching online mode, the launching activity's intent extras are copied
		// into map under their own keys, except "price", which is removed from the bundle first.
		if((Integer)payParams.get("type")==3 || onlineMode==Count.VALUE_ONLINE_NORMAL || onlineMode==Count.VALUE_ONLINE_FAST ){
			Bundle  bundle = activity.getIntent().getExtras();
			if(bundle!=null){
				bundle.remove("price");
				for(String key : bundle.keySet()){
					map.put(key, bundle.get(key));
				}	
			}
		}

		// fromEwallet chooses between opening a ready-made deep link and creating a new order on
		// the server.
		if(fromEwallet) {
			ewalletPay(payParams);
		} else {
			createPreOrder(payParams);
		}

	}

	/***
	 * 网页支付
	*/
	private void ewalletPay(HashMap<String, Object> payParams) {
		// deepLink is expected URL-encoded and is decoded as UTF-8 before Uri.parse; a decoding
		// failure reports ERROR and stops.
		String deepLink = (String) payParams.get("deepLink");
		String decodeDeepLink = null;
		try {
			decodeDeepLink = URLDecoder.decode(deepLink, "UTF-8");
			LogUtil.d(TAG, "decodeDeepLink:" + decodeDeepLink);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, e.getMessage()));
			}
			return;
		}
		// Stored for initQueryParams, which sends it as orderNo when the user returns.
		orderId  = (String) payParams.get("order.id");
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(decodeDeepLink));
		// If no activity can handle the link, ERROR is reported and the method returns before
		// payStatus changes, so onResume will not start a query.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, e.getMessage()));
			}
			return;
		}
		// Set only after startActivity succeeds; the next onResume reads it.
		payStatus = STATE_WAITING;
	}

	/***
	 * 创建预定单
	*/
	private void createPreOrder(HashMap<String, Object> payParams){
		LogUtil.e(TAG, "<---WechatPayPlugin createPreOrder");
		for(String param : payParams.keySet()){
			LogUtil.d(TAG, param+":"+payParams.get(param)+"\n");
		}
		LogUtil.e(TAG, "WechatPayPlugin createPreOrder--->");
		final Activity context = (Activity) payParams.get("context");
		// Non-cancellable dialog; it is dismissed here when parameters fail, or otherwise handed
		// to CreateOrderCallback.
		final ProgressDialog  progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString("wechat_createorder"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		HashMap<String,Object> parms  = prepareCreateOrderParams(payParams,context);
		// An empty map means initCreateOrderParams already reported pay_params_error, so only a
		// null map (encoding or signing failure) reports server_error here; the dialog is
		// dismissed in both cases.
		if(parms == null || parms.size() == 0){
			progressDialog.dismiss();
			// 空参数表示参数错误已在 initCreateOrderParams 中回调
			if (resultHandler != null && parms == null) {
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("server_error")));
			}
			return;
		}

		CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "0", null);
		// Static stats object recording the start time and method id 1001, read elsewhere.
		createOrderStats = new JsonObject();
		long starttime = System.currentTimeMillis();
		createOrderStats.addProperty("startTime", starttime);
		createOrderStats.addProperty("methodId", 1001);
		OrderCreator.getInstance();
		// The callback gets this plugin, the dialog, the original parameters and the start time.
		OrderCreator.createOrder(parms, new CreateOrderCallback(this, progressDialog, payParams, starttime));
	}
	
	/***
	 * 	订单返回信息校验 
	*/
	final boolean dataVerify(String dataStr,String sign){
		// Recomputes the sign as the uppercased MD5 of dataStr followed by the configured appKey
		// and compares it exactly with sign; a missing key, a mismatch or any exception (a null
		// sign included) gives false.
		boolean flag = true;
		try {
			String priKey = IxlavikCache.get().getConfig("appKey");
			LogUtil.d(TAG, "orderCreateDataVerify success sign");
			if (priKey == null || TextUtils.isEmpty(priKey)) {
				return false;
			}

			// Order matters: data first, then key, matching how prepareCreateOrderParams builds
			// its sign.
			String dataBase64StrKey = dataStr + priKey;
			LogUtil.d(TAG, "orderCreateDataVerify data:"+dataStr);
			String md5 = SignUtil.md5(dataBase64StrKey).toUpperCase();
			LogUtil.d(TAG, "orderCreateDataVerify data md5:"+md5);
			if (dataBase64StrKey == null
					|| TextUtils.isEmpty(dataBase64StrKey) || md5 == null || TextUtils.isEmpty(md5)
					|| sign.equals(md5) == false) {
				flag = false;
			}else{
				flag = true;//校验成功
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:"+e.getMessage());
			flag = false;
		}

		return flag;
	}

	/**
	 * Signs the request: order JSON → UTF-8 bytes → Base64, then MD5 of Base64 text plus appKey,
	 * uppercased and URL-encoded; returns data, sign and signType "MD5", null on any encoding or
	 * signing failure, or an empty map if the fields were invalid.
	 */
	private HashMap<String, Object> prepareCreateOrderParams(HashMap<String, Object> payParams, Activity context) {
		JsonObject parmsObj = initCreateOrderParams(payParams, context);
		// An empty map, not null, tells createPreOrder that an error has already been reported.
		if (parmsObj == null) {
			return new HashMap<String, Object>();
		}
		String dataBase64 = null;
		try {
			dataBase64 = CodecUtil.encodeBase64(parmsObj.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (dataBase64 == null || TextUtils.isEmpty(dataBase64)) {
			return null;
		}
		
		String appKey = IxlavikCache.get().getConfig("appKey");
		
		if (appKey == null || TextUtils.isEmpty(appKey)) {
			return null;
		}
		// If dataBase64 is "D" and appKey is "K", the digest is taken over "DK".
		String temp = dataBase64 + appKey;
		
		String sign = null;
		try {
			sign = URLEncoder.encode(SignUtil.md5Bytes(temp.toString().getBytes("UTF-8")).toUpperCase(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
				
		if (sign == null || TextUtils.isEmpty(sign)) {
			return null;
		}
		LogUtil.d(TAG, "===> createOrder data:"+dataBase64+"\n sign:"+sign);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// Base64 text can contain '+', '/' and '=', so it is URL-encoded before it is sent as
			// a form value.
			params.put("data", URLEncoder.encode(dataBase64, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		params.put("sign", sign);
		params.put("signType", "MD5");
		return params;
	}

	/**
	 * Collects device, app and order fields into the create-order JSON; it reports
	 * pay_params_error and returns null when a required field is missing.
	 */
	private JsonObject initCreateOrderParams(HashMap<String, Object> payParams, Activity context) {

		LogUtil.d(TAG, "WechatPayPlugin initCreateOrderParams");
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		String appVersion = DensityUtil.getAppVersion(context);
		String sdkVersion = IxlavikCache.get().getSdkVersion();
		String imei = DensityUtil.getImei(context);
		String imsi = DensityUtil.getImsi(context);
		String udid = DeviceIdUtil.getUdid(context);
		String channelId = (String) IxlavikCache.get().get("channel_id");
		String osVersion = (String) payParams.get("osVersion");
		String deviceName = (String) IxlavikCache.get().get("deviceName");
		String telOper = (String) payParams.get("telOper");
		String netType = DensityUtil.getNetType(context);
		String outOrderNo = (String) payParams.get("outOrderNo");
		// Reads key "productId", which is not the "id" key pay() stored in the field of the same
		// name; productName, though, comes from the field set in pay().
		String productId = (String) payParams.get("productId");
		int quantity = (Integer) payParams.get("quantity");
		float price = (Float) payParams.get("price");
		String payMethod = (String) payParams.get("payMethod");
		String extraInfo = (String) payParams.get("extraInfo");
		String callbackUrl = (String) payParams.get("callbackUrl");
		

		// Empty or "-1" falls back to the default method code "1001".
		if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
			payMethod = "1001";
		}
		// Non-positive quantities are coerced to 1, for example 0 or -3 becomes 1.
		if (quantity <= 0) {
			quantity = 1;
		}
		
		// outOrderNo, appId, uid, channelId, productId and payMethod are all required; the others
		// may be null and go into the JSON as JSON nulls.
		if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
				|| appId == null || TextUtils.isEmpty(appId)
				|| uid == null || TextUtils.isEmpty(uid)
				|| channelId == null || TextUtils.isEmpty(channelId)
				|| productId == null || TextUtils.isEmpty(productId)
				|| payMethod == null || TextUtils.isEmpty(payMethod)) {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("pay_params_error")));
			}
			return null;
		}
		
		JsonObject parms = new JsonObject();
		parms.addProperty("appId", appId);
		parms.addProperty("uid", uid);
		parms.addProperty("appVersion", appVersion);
		parms.addProperty("sdkVersion", sdkVersion);
		parms.addProperty("imei", imei);
		parms.addProperty("imsi", imsi);
		parms.addProperty("udid", udid);
		parms.addProperty("channelId", channelId);
		parms.addProperty("osVersion", osVersion);
		parms.addProperty("deviceName", deviceName);
		parms.addProperty("telOper", telOper);
		parms.addProperty("netType", netType);
		parms.addProperty("outOrderNo", outOrderNo);
		parms.addProperty("productId", productId);
		parms.addProperty("quantity", quantity);
		parms.addProperty("price", price);
		parms.addProperty("payMethod", payMethod);
		parms.addProperty("extraInfo", extraInfo);
		parms.addProperty("callbackUrl", callbackUrl);
		parms.addProperty("productName", productName);
		return parms;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> payConfig) {
		// The method is hidden from choice when there is no network or the target app is not
		// installed.
		return !DensityUtil.isNetworkAvailable(IxlavikCache.get().getApplicationContext())||!isWechatAvilible();
	}

	public boolean isWechatAvilible() {
		boolean res = DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(),"com.tencent.mm");
		LogUtil.i(TAG, "isWechatAvilible" + res);
		return res;
	}

	@Override
	public void onResume(Activity context) {
		LogUtil.i(TAG, "wechatH5 onResume = " +payStatus );
		// Only a launch that set STATE_WAITING triggers the result query; showDialog resets the
		// flag before querying, so later resumes do not query again.
		if(payStatus==STATE_WAITING){
			showDialog(context);
		}
		super.onResume(context);
	}


	private void showDialog(final Context context) {
		payStatus = STATE_IDLE;
		waitingDialog(context);
	}

	private boolean waitingShown = false;
	private ProgressDialog progressDialog = null;

	private void waitingDialog(Context context) {
		// Stored in the field (unlike the local dialog in createPreOrder) so dismissProgressDialog
		// can close it when the query finishes.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString("wechat_search_results"));//正在查询支付结果，请稍等。。。
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
		// Uses payParams and activity from the last pay() call; if no query can be built (no
		// orderId, appId or appKey), the dialog closes and wechat_buy_fail is reported.
		HashMap<String,Object> parms  = prepareQueryParams(payParams,activity);
		if(parms != null && parms.size()!=0){
			for(String str:parms.keySet()){
				LogUtil.d(TAG,str+":"+parms.get(str));
			}
			// Background POST to app/orderQuery; the reply is parsed as WxPayData and passed to
			// OrderQueryCallback with this plugin.
			RequestExecutor.makeRequestInBackground("POST",
					"app/orderQuery", 
					parms,
					1118464, 
					WxPayData.class, new OrderQueryCallback(this));
		}else{
			dismissProgressDialog();
			if(resultHandler != null){
				resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("wechat_buy_fail")));
			}
			return;
		}
		
	}

	/**
	 * Dismisses only a dialog that is showing; any exception during dismissal is printed and
	 * swallowed.
	 */
	final void dismissProgressDialog(){
		try {
			if(progressDialog!=null && progressDialog.isShowing() ){
				progressDialog.dismiss();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}


	@Override
	public int getCreateOrderPoint(PaymentMethod method) {
		return 4;
	}
	
	//初始化当前插件特有的资源
	@Override
	protected void onInitialize(Context context) {
		// getString depends on this manager, so onInitialize must run before any message lookup.
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");//通用资源路径resouce下：有values.xml资源文件，里面值调用ResourceManager.getString来获取内容
		resourceManager.commit();
	}

	/**
	 * Returns null for an empty or null key without touching resourceManager.
	 */
	public String getString(String key) {
		String res = null;
		if (!TextUtils.isEmpty(key)) {
			res = resourceManager.getString(key);
		}
		return res;
	}

	private HashMap<String, Object> prepareQueryParams(HashMap<String, Object> payParams, Activity context) {
		// Returns null when there are no stored parameters or no activity, which waitingDialog
		// reports as a failed purchase.
		if (payParams == null || payParams.size() == 0 || context == null) {
			return null;
		}
		JsonObject parmsObj = initQueryParams(payParams,context);
		if (parmsObj == null) {
			return null;
		}
		String dataBase64 = null;
		try {
			dataBase64 = CodecUtil.encodeBase64(parmsObj.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (dataBase64 == null || TextUtils.isEmpty(dataBase64)) {
			return null;
		}

		String appKey = IxlavikCache.get().getConfig("appKey");

		if (appKey == null || TextUtils.isEmpty(appKey)) {
			return null;
		}
		String temp = dataBase64 + appKey;

		String sign = null;
		try {
			sign = URLEncoder.encode(SignUtil.md5Bytes(temp.toString().getBytes("UTF-8")).toUpperCase(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (sign == null || TextUtils.isEmpty(sign)) {
			return null;
		}
		LogUtil.d(TAG, "===> prepareQueryParams data:"+dataBase64+"\n sign:"+sign);
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("data", URLEncoder.encode(dataBase64, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		params.put("sign", sign);
		params.put("signType", "MD5");
		return params;
	}

	/**
	 * orderId comes from the instance field, not from payParams; without it, or without appId, no
	 * query is built.
	 */
	private JsonObject initQueryParams(HashMap<String, Object> payParams, Activity context) {
		String appId = (String) IxlavikCache.get().get("appId");
		String payMethod = (String) payParams.get("payMethod");
		if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
			payMethod = "1001";
		}

		if (orderId == null || TextUtils.isEmpty(orderId)
				|| appId == null || TextUtils.isEmpty(appId)) {
			return null;
		}

		LogUtil.d(TAG, "WechatPayPluginH5 initQueryParams appid:" + appId
				+ ",orderId:" + orderId
				+ ",payMethod:"+ payMethod);
		JsonObject parms = new JsonObject();
		parms.addProperty("appId", appId);
		parms.addProperty("orderNo", orderId);
		parms.addProperty("payMethod", payMethod);
		return parms;
	}

	/**
	 * 自定义事件统计
	 * @param itmeParam 点记录id
	 */
	public static void CustomEvent(String itmeParam,String eventParam,String value){
		try {
			final Class aboutActivityClass = Class.forName("com.miriren.android.DskyDlogPlugin");
			final Method GameStartActivity = aboutActivityClass.getDeclaredMethod("CustomEvent", String.class,String.class,String.class);
			GameStartActivity.setAccessible(true);//固定流程：设置该方法可访问
			GameStartActivity.invoke(aboutActivityClass,itmeParam,eventParam,value); //开始访问它
		} catch (Exception e) {
		} 
	}
	
	
	/**
	 * 自定义事件统计
	 * @param itmeParam 点记录id
	 */
	public static void CustomEventPoint(String itmeParam,String eventParam,String value,String reason){
		try {
			final Class aboutActivityClass = Class.forName("com.miriren.android.DskyDlogPlugin");
			final Method GameStartActivity = aboutActivityClass.getDeclaredMethod("CustomEventPoint", String.class,String.class,String.class,String.class);
			GameStartActivity.setAccessible(true);
			GameStartActivity.invoke(aboutActivityClass,itmeParam,eventParam,value,reason);	
		} catch (Exception e) {
		} 
	}

}
