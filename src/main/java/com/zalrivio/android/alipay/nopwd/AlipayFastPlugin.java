/*
 * Runs a password-free Alipay payment: pay() reads the caller's parameter map and checks a locally
 * stored signed flag. If the user has not signed, it starts agreement signing, either in the
 * Alipay app through a URI or through an in-app sign dialog; if the user has signed, it creates
 * the order, sometimes after a confirmation dialog. Every server request body is built by
 * prepareParams, which encodes a JSON object and signs it with an MD5 over the encoded data plus
 * the configured appKey. createOrder checks the response the same way with dataVerify before it
 * reports success. pay() must run first, because it sets the payParams and resultHandler fields
 * that createOrder, the sign and verify methods and onNewIntent read later. A return from the
 * Alipay app arrives in onNewIntent, which stores the signed state and creates the order.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrivio.android.alipay.nopwd.request.AgreementSignRequest;
import com.zalrivio.android.alipay.nopwd.request.CreateOrderRequest;
import com.zalrivio.android.alipay.nopwd.request.SignAckVerifyRequest;
import com.zalrivio.android.alipay.nopwd.request.SignQueryRequest;
import com.zalrivio.support.codec.base64.Base64Codec;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.ThirdPayPaymentAbstract;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class AlipayFastPlugin extends ThirdPayPaymentAbstract {
	/**
	 * Set true only in onNewIntent after an app signing succeeds, so createOrder's success path
	 * shows the post-signing dialog. pay() clears it on the path that skips the confirmation
	 * dialog.
	 */
	boolean agreementSigned;
	private static final String TAG = "AlipayFastPlugin";
	private ResourceManager resourceManager;
	public static final String PAY_PARAMS_KEY = "pay_params";
	/**
	 * The map passed to pay(), kept for the later asynchronous steps. onNewIntent adds
	 * "wallet_sign_status" to it, and the sign and verify methods copy it rather than change it.
	 */
	HashMap<String, Object> payParams;
	/**
	 * Static, so the handler from the most recent pay() call on any instance receives every later
	 * result, including those from callbacks.
	 */
	public static PluginResultHandler resultHandler;
	String productName;
	String productId, methodId;
	private String payFrom = "";


	/**
	 * These values select which JSON builder prepareParams uses for the request body.
	 */
	public final static int TYPE_SIGN_QUERY = 0x0001;
	public final static int TYPE_SIGN_GAME = 0x0002;
	public final static int TYPE_SIGN_VERIFY = 0x0003;
	public final static int TYPE_CREATE_ORDER = 0x0004;

	private boolean subscription = false;
	/**
	 * Static so that dissmissPaydialog can close the confirmation dialog without an instance;
	 * createOrder also closes it on success and on error 4000706.
	 */
	static Dialog payDialog;
	Dialog agreementDialog;

	@Override
	public int getCreateOrderPoint(PaymentMethod pm) {
		return 4;
	}

	@Override
	public void pay(HashMap<String, Object> params,
			final PluginResultHandler resultHandler) {
		// Stored because order creation and signing finish in callbacks that read these fields
		// instead of the params argument.
		this.payParams = params;
		this.resultHandler = resultHandler;
		payFrom = (String) params.get("pay_from");
		productId = (String) params.get("id");
		methodId = (String) params.get("methodid");
		LogUtil.d(TAG, "alipay pay_from = " + payFrom);
		LogUtil.d(TAG, "===>entry alipay no password pay!!!");
		Activity mContext = (Activity) params.get("context");
		// The casts require "price" to be a Float, "customDiscount" a numeric string and
		// "subscription" a Boolean. A missing or differently typed entry throws here, before any
		// dialog or request.
		float payAmount = (Float) params.get("price");
		productName = (String) params.get("name");
		double customDiscount = Double.parseDouble((String) params
				.get("customDiscount"));
		String usewallet = (String) params.get("usewallet");
		String signStatus = (String) params.get("wallet_sign_status");
		subscription = (Boolean) params.get("subscription");
		LogUtil.i(TAG, "usewallet =  " + usewallet);

		// The unsigned path uses app signing only when the Alipay package is installed and
		// "usewallet" is exactly "true"; otherwise it falls back to the in-app sign dialog.
		if (!hadAgreenment()) {// 没有签约
			Log.i(TAG, "no agreenmentsign...");

			if (isAlipayAppExists() && "true".equals(usewallet)) {
				alipayAgreementInApp(mContext);
				return;
			}

			agreenmentSignDialog(mContext);
		} else {// 已经签约
			// A "wallet_sign_status" of "success" skips the server-configured confirmation dialog
			// and creates the order at once.
			if ("success".equals(signStatus)) {
				createOrder();
				return;
			}
			// 根据服务器配制信息决定是否显示 购买确认框
			boolean ifBuyDialog = getAlipayFastPayConfig();
			if (ifBuyDialog) {
				payBuyDialog(mContext, productName, payAmount, customDiscount);
			} else {
				// Cleared so that a successful order goes straight to paySuccessCallback instead
				// of the post-signing success dialog.
				agreementSigned = false;
				createOrder();
			}
		}
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so a configured "yes" or
	 * "1" hides the dialog. A missing or empty value shows it.
	 */
	private boolean getAlipayFastPayConfig() {
		String showPayDialog = (String) IxlavikCache.get().getConfig(
				"alipay_fast_show");
		if (!TextUtils.isEmpty(showPayDialog)) {
			boolean ifShowPayDialog = Boolean.parseBoolean(showPayDialog);
			return ifShowPayDialog;
		}

		// 未配置时默认显示
		return true;
	}

	/**
	 * The dialog is kept in agreementDialog so that dismissDialog can close it once order creation
	 * returns.
	 */
	private void agreenmentSignDialog(Context mContext) {
		AgreementSignDialog asd = AgreementSignDialog.getInstance();

		agreementDialog = asd.createDialog(mContext, new AgreementSignCallback(this));
		agreementDialog.show();
	}

	/**
	 * Turns a type-specific JSON object into the request map. The JSON's UTF-8 bytes go through
	 * CodecUtil.encode to give data. The appKey is appended straight after data with no separator,
	 * and the uppercased MD5 of that text is URL-encoded to give sign. For example, data "abc"
	 * with key "k" signs the text "abck". The result holds the URL-encoded data, sign and signType
	 * "MD5". It is null if encoding fails or data, appKey or the MD5 comes out empty.
	 */
	private HashMap<String, Object> prepareParams(int type, HashMap<String, Object> params, Activity act) {
		JsonObject jsonParams = null;

		switch (type) {
			case TYPE_SIGN_QUERY:
				jsonParams = initSignQueryParams(params, act);
				break;
			case TYPE_SIGN_GAME:
				jsonParams = initSignGameParams(params, act);
				break;
			case TYPE_SIGN_VERIFY:
				jsonParams = initSignVerifyParams(params, act);
				break;
			case TYPE_CREATE_ORDER:
				jsonParams = initCreateOrderParams(params, act);
				break;

			default:
				break;
		}
		String data = null;
		try {
			data = CodecUtil.encode(jsonParams.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		if (data == null || TextUtils.isEmpty(data)) {
			return null;
		}
		// 获取appKey
		String appKey = IxlavikCache.get().getConfig("appKey");
		if (appKey == null || TextUtils.isEmpty(appKey))
			return null;
		StringBuilder s = new StringBuilder();
		// data&appkey
		s.append(data);
		s.append(appKey);
		String md5Data = null;
		try {
			// md5(data&appkey)
			md5Data = URLEncoder.encode(SignUtil.md5(s.toString().getBytes("UTF-8")).toUpperCase(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (md5Data == null || TextUtils.isEmpty(md5Data))
			return null;
		
		LogUtil.d(TAG, "===> createOrder data:" + data + "\n sign:" + md5Data);
		
		HashMap<String, Object> paramsForRequest = new HashMap<String, Object>();
		try {
			paramsForRequest.put("data", URLEncoder.encode(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		paramsForRequest.put("sign", md5Data);
		paramsForRequest.put("signType", "MD5");
		return paramsForRequest;
	}

	/**
	 * Uses only appId and uid from the cache and ignores both arguments, which lets
	 * thirdPayAgreementQuery pass nulls.
	 */
	private JsonObject initSignQueryParams(HashMap<String, Object> params, Activity act) {
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		JsonObject params2send = new JsonObject();
		params2send.addProperty("appId", appId);
		params2send.addProperty("uid", uid);

		return params2send;
	}

	/**
	 * apply_id must already be in the copied payParams; thirdPaySignAckVerify checks this before
	 * calling. ack_no is the code the user entered.
	 */
	private JsonObject initSignVerifyParams(HashMap<String, Object> params, Activity act) {
		LogUtil.d(TAG, "AlipayFastPlugin getUserInfoParams");
		JsonObject params2send = new JsonObject();
		params2send.addProperty("ack_no", (String) params.get("ack_no"));
		params2send.addProperty("apply_id", (String) params.get("apply_id"));

		return params2send;
	}

	/**
	 * Combines device and app details from the cache and device utilities with order fields from
	 * params. These keys (outOrderNo, productId, quantity as Integer, price as Float, productName)
	 * differ from the "id" and "name" keys that pay() reads. A quantity of 0 or less is sent as 1,
	 * so -2 becomes 1.
	 */
	private JsonObject initCreateOrderParams(HashMap<String, Object> params, Activity act) {
		LogUtil.d(TAG, "initCreateOrderParams");
		String appid = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		String channelId = (String) IxlavikCache.get().get("channel_id");
		String phoneModel = (String) IxlavikCache.get().get("deviceName");
		String appVersion = DensityUtil.getAppVersion(act);
		String sdkVersion = IxlavikCache.get().getSdkVersion();
		String imei = DensityUtil.getImei(act);
		String imsi = DensityUtil.getImsi(act);
		String udid = DeviceIdUtil.getUdid(act);
		String netType = DensityUtil.getNetType(act);

		String osVersion = Build.VERSION.RELEASE;
		String spName = DensityUtil.getSimType(act);

		LogUtil.d(TAG, "createDskyOrderBeforePaid params:\n" + "appid:" + appid + "\n" + "uid:" + uid + "\n" + "appVersion:" + appVersion + "\n" + "sdkVersion:" + sdkVersion + "\n" + "imei:" + imei + "\n" + "imsi:" + imsi +
				"\n" + "udid:" + udid + "\n" + "channelId:" + channelId + "\n" + "osVersion:" + osVersion + "\n" + "deviceName:" + phoneModel + "\n" + "simType:" + spName + "\n" + "netType:" + netType);

		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		int quantity = (Integer) params.get("quantity");
		float price = (Float) params.get("price");
		String extraInfo = (String) params.get("extraInfo");
		String callbackUrl = (String) params.get("callbackUrl");
		String productName = (String) params.get("productName");
		quantity = quantity <= 0 ? 1 : quantity;

		JsonObject params2send = new JsonObject();
		params2send.addProperty("appId", appid);
		params2send.addProperty("uid", uid);
		params2send.addProperty("appVersion", appVersion);
		params2send.addProperty("sdkVersion", sdkVersion);
		params2send.addProperty("imei", imei);
		params2send.addProperty("imsi", imsi);
		params2send.addProperty("udid", udid);
		params2send.addProperty("channelId", channelId);
		params2send.addProperty("osVersion", osVersion);
		params2send.addProperty("deviceName", phoneModel);
		params2send.addProperty("telOper", spName);
		params2send.addProperty("netType", netType);
		params2send.addProperty("outOrderNo", outOrderNo);
		params2send.addProperty("productId", productId);
		params2send.addProperty("quantity", quantity);
		params2send.addProperty("price", price);
		params2send.addProperty("payMethod", "1008");// 1008支付宝免密支付
		params2send.addProperty("extraInfo", extraInfo);
		params2send.addProperty("callbackUrl", callbackUrl);
		params2send.addProperty("productName", productName);

		HashMap<String, String> extraInfoMap = new HashMap<String, String>();
		for (int i = 0; i < extraInfoMap.size(); i++) {
			for (String key : extraInfoMap.keySet()) {
				params2send.addProperty(key, extraInfoMap.get(key));
			}
		}

		return params2send;
	}

	/**
	 * 去签约游戏
	 */
	private JsonObject initSignGameParams(HashMap<String, Object> params, Activity act) {
		// mobile and alipay_logon_id come from the copy of payParams that thirdPayAgreementSign
		// builds; appId and uid come from the cache.
		LogUtil.d(TAG, "EWalletPlugin getUserInfoParams");
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");

		JsonObject params2send = new JsonObject();
		params2send.addProperty("appId", appId);
		params2send.addProperty("uid", uid);
		params2send.addProperty("mobile", (String) params.get("mobile"));
		params2send.addProperty("alipay_logon_id", (String) params.get("alipay_logon_id"));

		return params2send;
	}

	/**
	 * 根据服务器返回的结果计算验签，验证是否有篡改
	 */
	final boolean dataVerify(String data, String sign) {
		// Recomputes the signature the way prepareParams does, as the uppercased MD5 of data
		// followed directly by appKey, and compares it with sign. A missing appKey or any
		// exception gives false.
		try {
			// 获取priKey
			String signer = IxlavikCache.get().getConfig("appKey");
			if (signer == null || TextUtils.isEmpty(signer))
				return false;
			StringBuilder s = new StringBuilder();
			// data&appkey
			s.append(data);
			s.append(signer);
			// md5(data&appkey)
			String md5 = SignUtil.md5(s.toString()).toUpperCase();
			LogUtil.d(TAG, "orderCreateDataVerify data md5:" + md5);
			if (s == null || TextUtils.isEmpty(s.toString()) || md5 == null || TextUtils.isEmpty(md5))
				return false;

			// equals is case-sensitive, so the server must send the signature in uppercase to
			// pass.
			return sign.equals(md5);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:" + e.getMessage());
		}
		return false;
	}

	private void payBuyDialog(Context mContext, String productName, float payAmount, double customDiscount) {
		// The confirmation dialog is stored in the static field so that order success, error
		// 4000706 and dissmissPaydialog can all close it.
		AlipayFastPayDialog dialog = AlipayFastPayDialog.getInstance();
		payDialog = dialog.createDialog(mContext, productName, payAmount, customDiscount, new PaymentCallback(this));
		payDialog.show();

	}

	final void createOrder() {
		// Uses the current activity instead of the context given to pay(), because this also runs
		// from onNewIntent and dialog callbacks. The progress dialog cannot be cancelled, so the
		// user waits for one of the two callbacks.
		final Activity mContext = IxlavikCache.get().getCurrentActivity();
		final ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		HashMap<String, Object> params = prepareParams(TYPE_CREATE_ORDER, payParams, mContext);
		CreateOrderRequest.init();
		CreateOrderRequest.send(params, new RequestCallback() {
			@Override
			public void onSuccess(final Object data) {
				dismissDialog(dialog);

				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
				}

				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
				if (data != null) {
					// On success the response must have a non-empty sign, a non-empty encoded data
					// and non-empty decoded text. The text is parsed with Gson and the signature
					// is checked. Each failure reports ERROR with the "server_error" text and
					// stops.
					MiriRenPayment dpd = (MiriRenPayment) data;
					final String sign = dpd.sign;
					final String resultData = dpd.data;
					byte[] bytes = CodecUtil.decode(resultData);
					// new String without a charset uses the platform default, which is UTF-8 on
					// Android.
					String decodeStr = new String(bytes);
					if (sign == null || TextUtils.isEmpty(sign) || resultData == null || TextUtils.isEmpty(resultData) || decodeStr == null || TextUtils.isEmpty(decodeStr)) {
						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
						}
						return;
					}
					MiriRenData bean;
					try {
						bean = new Gson().fromJson(decodeStr, MiriRenData.class);
					} catch (Exception e) {
						e.printStackTrace();
						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
						}
						return;
					}
					// The signature is checked over the still-encoded resultData, matching how
					// prepareParams signs the encoded form of requests.
					if(!dataVerify(resultData, sign)){
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR, getString("server_error")));
							}
							return;
						}

					Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_SUCCESS);
					// After an app signing the user sees a success dialog first; otherwise the
					// result goes straight to the handler.
					if(agreementSigned){
						showPaySuccessDialogByAgreenmentSign(mContext, methodId, productId, bean);
					}else{
					paySuccessCallback(methodId, productId, bean);
					}
				} else {
					// A successful call with no body is reported as ERROR with the "server_busy"
					// text.
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, getString("server_busy")));
					}
				}
			}

			@Override
			public void onFail(final ServerError error) {
				// Error code 4000706 closes the confirmation dialog, shows a toast and clears the
				// stored signed flag, so the next pay() goes through signing again. Every error
				// then reaches the handler as ERROR with error.toString().
				Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_FAIL);
				dismissDialog(dialog);
				if(error.err_code == 4000706){
					if (payDialog != null && payDialog.isShowing()) {
						payDialog.dismiss();
					}
					Toast.makeText(mContext, getString("alipay_fail_un_sign"), Toast.LENGTH_SHORT).show();
					mContext.getSharedPreferences("ixlavik_p", 0).edit()
					.putBoolean("isAlipayFastUser", false).commit();
				}
				
				if(error.err_code == 10000 && resultHandler != null){
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.toString()));
					return;
				}

				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, error.toString()));
			}
		});
		// Reported right after the request is handed off, before either callback runs.
		Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_CREATE_ORDER);
	}

	/**
	 * Reads "isAlipayFastUser" from the private "ixlavik_p" preferences and defaults to false.
	 * onNewIntent sets it true, and a 4000706 order error sets it false.
	 */
	private boolean hadAgreenment() {
		return IxlavikCache.get().getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0)
				.getBoolean("isAlipayFastUser", false);
	}

	@Override
	protected void onInitialize(Context ctx) {
		// Registers the string and drawable resource paths; getString needs this to have run,
		// since resourceManager is null before it.
		resourceManager = new ResourceManager(ctx);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce", "drawable");
		resourceManager.commit();
	}

	/**
	 * A null or empty name returns null without a lookup.
	 */
	public String getString(final String textName) {
		if (!TextUtils.isEmpty(textName)) {
			return resourceManager.getString(textName);
		} else {
			return null;
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void thirdPayAgreementQuery(final PluginResultHandler resultHandler) {
		// Passes null params and activity, which the sign-query builder ignores. The signed map is
		// sent as a background POST to "alipay/signQuery", the response is read as MiriRenPayment,
		// and it goes to SignQueryCallback with the handler passed in here.
		HashMap<String, Object> params = prepareParams(TYPE_SIGN_QUERY, null, null);
		SignQueryRequest.init();
		final SignQueryCallback sQcallBack = new SignQueryCallback(this, resultHandler);
		LogUtil.e("SignGameRequest signGame", "<---SignGameRequest params");
		// Logs each request field with its value.
		for (String key : params.keySet()) {
			LogUtil.d("SignGameRequest params", key + ":" + params.get(key) + "\n");
		}
		LogUtil.e("SignGameRequest signGame", "GetUserInfo params--->");
		RequestExecutor.makeRequestInBackground(
			 "POST", "alipay/signQuery", params, 1118464,MiriRenPayment.class,
			 sQcallBack);
	}

	@Override
	public void thirdPayAgreementSign(String mobileInfo, String alipayLoginId,
			final PluginResultHandler resultHandler) {
		// Copies payParams so that the phone number and login id are not added to the shared map.
		// payParams must already be set by pay(), because putAll rejects null.
		final Activity mContext = IxlavikCache.get().getCurrentActivity();
		HashMap<String, Object> paramsTemp = new HashMap<String, Object>();
		paramsTemp.putAll(payParams);
		paramsTemp.put("mobile", mobileInfo);
		paramsTemp.put("alipay_logon_id", alipayLoginId);
		
		HashMap<String, Object> params = prepareParams(TYPE_SIGN_GAME, paramsTemp, mContext);
		AgreementSignRequest.init();
		AgreementSignRequest.send(params, new SignResultCallback(this, mContext));
	}

	@Override
	public void thirdPaySignAckVerify(String ack_no,
			final PluginResultHandler resultHandler) {
		final Activity mContext = IxlavikCache.get().getCurrentActivity();

		// A missing or empty apply_id shows a tip to request the phone code first, and sends
		// nothing.
		if (payParams.get("apply_id") == null
				|| TextUtils.isEmpty((String) payParams.get("apply_id"))) {
			AgreementSignDialog.getInstance().showTip(mContext, getString("send_phone_code_get_hint"));
			return;
		}
		HashMap<String, Object> paramsTemp = new HashMap<String, Object>();
		paramsTemp.putAll(payParams);
		paramsTemp.put("ack_no", ack_no);
		// The verify builder ignores the activity, so null is passed.
		HashMap<String, Object> params = prepareParams(TYPE_SIGN_VERIFY, paramsTemp, null);
		SignAckVerifyRequest.init();
		SignAckVerifyRequest.send(params, new SignAckCallback(this, mContext));

	}

	@Override
	public void thirdPayAgreementunsign(final PluginResultHandler resultHandler) {

	}

	private void alipayAgreementInApp(Context mContext) {

		// Builds an alipays URI that opens a page in the Alipay app at the server's "alipay/sign/"
		// address followed by the Base64 parameter string. The user returns through this app's
		// package-based scheme, which is handled in onNewIntent.
		String SERVER_URI = AppConfig.baseUrl + "alipay/sign/";

		String uriStr = null;
		StringBuilder sb = new StringBuilder();

		sb.append("alipays://platformapi/startapp?appId=20000067&url=");
		sb.append(SERVER_URI);
		sb.append(toServerParamsBase64String(mContext));
		uriStr = sb.toString();
		LogUtil.i(TAG, "uri = " + uriStr);

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
		mContext.startActivity(intent);

	}

	private String toServerParamsBase64String(Context mContext) {
		StringBuilder sb = new StringBuilder();
		// 编码组合成的结果： appid|uid|scheme
		String appid = (String) IxlavikCache.get().get("appId");
		String idkey = (String) IxlavikCache.get().get("uid");
		sb.append(appid);
		sb.append("|");
		sb.append(idkey);
		sb.append("|");

		sb.append(getAlipayFastSchemeStrWithPackage(mContext));
		// getBytes() without a charset uses the platform default.
		return Base64Codec.encode(sb.toString().getBytes());
	}

	/**
	 * 判断支付宝是否存在
	 */
	private boolean isAlipayAppExists() {
		// Checks for the app by its package name; pay() combines this with "usewallet" to choose
		// app signing.
		Context context = IxlavikCache.get().getApplicationContext();
		return DensityUtil.isAppInstalled(context,
				"com.eg.android.AlipayGphone");
	}

	final void paySuccessCallback(String methodId, String productId, MiriRenData data) {
		// When config "game_type" is "1", the handler first receives CREATED_ORDER with
		// extral_info, server_id and the server's order_id. The OK that follows is sent in every
		// case, so game type "1" gets two results.
		final String game_type = (String) IxlavikCache.get().getConfig("game_type");
		if ("1".equals(game_type)) {
			// 直接返回订单号和封装参数（json）
			JsonObject params = new JsonObject();
			params.addProperty("extral_info", (String) payParams.get("extraInfo"));
			params.addProperty("server_id", (String) payParams.get("serverId"));

			params.addProperty("order_id", data.orderNo);
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, params));
			}
		}
		if (resultHandler != null) {
			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
		}
	}

	/**
	 * 支付宝免密 签约以后调用支付完成后提示
	 */
	private void showPaySuccessDialogByAgreenmentSign(Activity mContext, String methodId, String productId, MiriRenData data) {
		FastPaySuccessDialog fpsdialog = FastPaySuccessDialog.getInstance();
		// The product name comes from the field set in pay(). The ids and order data are passed on
		// to PaySuccessCallback.
		Dialog dialog = fpsdialog.createDialog(mContext, productName, new PaySuccessCallback(this, methodId, productId, data));
		dialog.show();
	}

	final void dismissDialog(ProgressDialog dialog) {
		// Each dismiss has its own try, so an exception closing the progress dialog does not stop
		// the agreement dialog from closing.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		try {
			if (agreementDialog != null && agreementDialog.isShowing()) {
				agreementDialog.dismiss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// PackageName(去除.然后加上://)
	private String getAlipayFastSchemeStrWithPackage(Context mContext) {
		return getPackageNameNoPoint(mContext) + "://";
	}

	// PackageName去除.
	private String getPackageNameNoPoint(Context context) {
		// If the package lookup fails, the empty default makes the scheme just "://".
		String pkName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String packageName = info.packageName;
			pkName = packageName.replaceAll("\\.", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkName;
	}

	// ixlavik + game_id + ://
	private String getAlipayFastSchemeStrWithGameId(Context context) {
		String AlipaySchame;
		String game_id;
		game_id = (String) IxlavikCache.get().get("game_id");
		// 取游戏id
		if (TextUtils.isEmpty(game_id)) {
			game_id = (String) IxlavikCache.get().getConfig("game_id");
		}
		AlipaySchame = "ixlavik" + game_id + "://";
		return AlipaySchame;
	}

	public static void dissmissPaydialog() {
		// The reference is cleared only when the dialog was showing; a hidden dialog stays
		// referenced.
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
		}
	}

	@Override
	public void onNewIntent(final Activity activity, final Intent intent) {
		super.onNewIntent(activity, intent);

		// The whole data string of the returning intent is split into pairs. A "status" of exactly
		// "NORMAL" stores the signed flag, marks payParams with a sign status of "success" and
		// creates the order as a post-signing payment. Any other status reports CANCEL.
		String scheme = intent.getScheme();
		String data = intent.getDataString();

		HashMap<String, String> mapRequest = getHashMapFormData(data);

		Log.i(TAG, "scheme = " + scheme);
		Log.i(TAG, "data = " + data);
		Log.i(TAG, "mapRequest = " + mapRequest);

		String status = mapRequest.get("status");
		if (status != null && status.equals("NORMAL")) {
			IxlavikCache
					.get()
					.getApplicationContext()
					.getSharedPreferences("ixlavik_p", 0)
					.edit()
					.putBoolean("isAlipayFastUser", true)
					.commit();

			payParams.put("wallet_sign_status", "success");

			agreementSigned = true;
			createOrder();
			Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS);
		} else {
			Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL);
			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.CANCEL, "user cancel"));
		}
	}

	private HashMap<String, String> getHashMapFormData(String data) {
		// Splits on "&", then each piece on "=", keeping only the first two parts, so "a=b=c" maps
		// a to b. A piece without "=" maps to an empty value, and empty pieces are dropped. A
		// repeated key keeps its last value, values are not URL-decoded, and null data gives an
		// empty map.
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		String[] arrySplit = null;

		String strSplit = "[&]";
		if (data == null) {
			return mapRequest;
		}
		arrySplit = data.split(strSplit);
		for (String strSplitElement : arrySplit) {
			strSplit = "[=]";
			String[] arrySplitEqual = null;
			arrySplitEqual = strSplitElement.split(strSplit);

			if (arrySplitEqual.length > 1) {
				mapRequest.put(arrySplitEqual[0], arrySplitEqual[1]);
			} else {
				if (!TextUtils.isEmpty(arrySplitEqual[0])) {
					mapRequest.put(arrySplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

}
