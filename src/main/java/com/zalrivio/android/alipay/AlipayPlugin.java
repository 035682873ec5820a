/*
 * Builds and signs an Alipay mobile order string, hands it to the Alipay SDK, and reports outcome
 * events along the way. pay() stores the order id, method id, source and result handler in fields
 * and picks the signing account from a cached selection. processPay() then builds the order text
 * with getOrderInfo(), signs it with sign() and starts a PayTaskRunnable on a new thread. The SDK
 * result comes back as a message to payResultHandlerMsg, whose PayResultHandler reads those same
 * fields. So pay() must set them before the worker starts, and a second pay() overwrites them for
 * the first.
 */
package com.zalrivio.android.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.OnAppInitListener;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class AlipayPlugin extends AbstractPaymentPlugin implements
		OnAppInitListener { 
	private static final String logTag = "AlipayV2Plugin";

	private static final int MSG_PAY_RESULT = 1;
	/**
	 * Index into the AlipayKeys partner, seller and private key arrays. It is static, so it keeps
	 * the last value read across calls and plugin instances, and only pay() changes it.
	 */
	public static int companyIndex = 0;

	PluginResultHandler resultHandler;
	private String payFrom = "";
	HashMap<String, Object> payParams;
	String orderId = "";
	String methodId = "";

	private ResourceManager resourceManager;
	private boolean initialized = false;

	boolean fromEwallet = false;

	/**
	 * Returns true, which filters the method out, only when no network is available at the time of
	 * the call.
	 */
	@Override
	public boolean shouldFilter(HashMap<String, Object> paymentConfig) {
		boolean result = true;
		Context ctx = IxlavikCache.get().getApplicationContext();
		if (DensityUtil.isNetworkAvailable(ctx))
			result = false;
		return result;
	}

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		// Kept in a field so PayResultHandler can add third_status_code to the same map after the
		// SDK returns.
		payParams = params;
		LogUtil.e(logTag, "<---Alipay pay params");
		for (String key : payParams.keySet()) {
			LogUtil.d(logTag, key + ":" + payParams.get(key) + "\n");
		}
		LogUtil.e(logTag, "Alipay pay params--->");

		payFrom = (String) params.get("pay_from");
		orderId = (String) params.get("id");
		methodId = (String) params.get("methodid");
		// A missing flag resets to false so that an earlier e-wallet payment does not change which
		// events this payment reports.
		if (params.containsKey("fromEwallet")) {
			fromEwallet = (Boolean) params.get("fromEwallet");
		} else {
			fromEwallet = false;
		}
		LogUtil.d(logTag, "alipay pay_from = " + payFrom);
		Count.onActionReportEventOne(orderId,
				Count.DSKY_SDK_ALIPAY_CLICK, methodId);
		LogUtil.d(logTag, "===>Alipay pay!!!");
		Activity activity = (Activity) params.get("context");
		resultHandler = handler;
		Context context = IxlavikCache.get().getApplicationContext();
		SharedPreferences miniSp = context.getSharedPreferences(
				"s_company_mini_config", Context.MODE_PRIVATE);
		String miniSettings = miniSp.getString("company", null);

		// With no stored time the default is now, so a stored company without a time counts as
		// fresh.
		long cacheTime = miniSp.getLong("time", System.currentTimeMillis());

		long time_now = System.currentTimeMillis();
		// cached company selection is valid for seven days
		if (miniSettings != null
				&& (time_now - cacheTime) <= 7 * 24 * 60 * 60 * 1000) {
			LogUtil.d(logTag, "Alipay pay222");
			try {
				JSONObject jsonObject = new JSONObject(miniSettings);
				JSONObject data = jsonObject.optJSONObject("result");
				// Reads result.company from the cached JSON; a missing result object or bad JSON
				// lands in the catch and falls back to index 0.
				companyIndex = data.optInt("company");
			} catch (Exception e) {
				companyIndex = 0;
				e.printStackTrace();
			}
			processPay(activity, params);
		} else {
			// When nothing is cached or the cache is older than seven days, companyIndex keeps
			// whatever value it already had.
			processPay(activity, params);
		}
	}

	private void processPay(Activity activity, HashMap<String, Object> params) {
		try {
			LogUtil.d(logTag, "company :" + companyIndex);
			String orderInfo = getOrderInfo(params);
			String sign_type = getSignType();
			String sign;
			try {
				// sign() returns null on empty content and URL-encoding null throws, so both
				// signing failures and a null signature end in the catch below.
				sign = sign(sign_type, orderInfo);
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (Exception e) {
				if (resultHandler != null) {
					// The failure event depends on where the payment came from; the caller then
					// gets an ERROR result and nothing is sent to the SDK.
					if (payFrom.equals(Count.VALUE_PAY_FROM_LDB)) {
						Count.onActionReportEvent(orderId,
								Count.ALIPAY_PAY_FROM_LDB_FAIL, payFrom,
								methodId);
					} else if (payFrom.equals(Count.VALUE_PAY_FROM_LDMEMBER)) {
						Count.onActionReportEvent(orderId,
								Count.ALIPAY_PAY_FROM_LDMEMBER_FAIL, payFrom,
								methodId);
					} else {
						Count.onActionReportEvent(orderId, Count.ALIPAY_FAIL,
								payFrom, methodId);
					}

					PluginResult sr = new PluginResult(
							PluginResult.Status.ERROR, "sign error");
					resultHandler.onHandlePluginResult(sr);
				}
				return;
			}
			// Appends the encoded signature and the sign type after the signed text; the signature
			// covers only orderInfo, not these trailing parts.
			final String beforeOrderinfo = orderInfo + "&sign=\"" + sign
					+ "\"&" + getSignType();
			LogUtil.d(logTag, "===>beforeOrderinfo:" + beforeOrderinfo);

			// The SDK call blocks until the user finishes, so it runs on its own thread and
			// reports back through payResultHandlerMsg.
			Runnable payRunnable = new PayTaskRunnable(this, activity,
					beforeOrderinfo);
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this plugin, and results are handled there.
	 */
	Handler payResultHandlerMsg = new PayResultHandler(this);



	private String getOrderInfo(HashMap<String, Object> params) {

		String outTradeNo = (String) params.get("order.id");
		String payName = (String) params.get("name");
		String payDesc = (String) params.get("desc");
		// price must be a Float; order.price, when present, is a String that overrides it, so
		// "6.00" becomes 6.0 and is written as total_fee="6.0".
		float payPrice = (Float) params.get("price");

		if (params.containsKey("order.price")) {
			payPrice = Float.valueOf((String) params.get("order.price"));
		}

		LogUtil.d(logTag, "getOrderInfo name:" + payName + ",desc:" + payDesc
				+ ",money:" + payPrice + ",orderId:" + outTradeNo);

		String baseUrl;
		// Payments from the LDB or LD member sources notify one callback path and all others
		// another; AppConfig.environment 3 or 4 picks a fixed host, and any other value picks a
		// different fixed host or AppConfig.baseUrl.
		if (payFrom.equals(Count.VALUE_PAY_FROM_LDB)
				|| payFrom.equals(Count.VALUE_PAY_FROM_LDMEMBER))
		{
			if (AppConfig.environment == 3
					|| AppConfig.environment == 4) {
				baseUrl = "http://coin-dev.example:8819/alipay_notify_v2";
			} else {
				baseUrl = "http://coin.example/alipay_notify_v2";
			}
			LogUtil.d(logTag, "alipay from ldb callback url=" + baseUrl);
		} else {
			if (AppConfig.environment == 4
					|| AppConfig.environment == 3) {
				baseUrl = "http://pay-dev.example:10800/payCallback/aliPay";
			} else {
				baseUrl = AppConfig.baseUrl + "payCallback/aliPay";
			}
		}

		if (AppConfig.debugMode) {
			Log.i("AlipayPlugin", "alipay callback url=" + baseUrl);
		}

		// 签约合作者身份ID
		final String partner = "partner=\"" + AlipayKeys.partners[companyIndex]
				+ "\"";
		// 签约支付宝账号或卖家支付宝账号
		final String sellers = "seller_id=\"" + AlipayKeys.sellers[companyIndex]
				+ "\"";
		// 商户网站唯一订单号
		final String outTrade = "out_trade_no=\"" + outTradeNo + "\"";
		// 商品名称
		final String subject = "subject=\"" + payName + "\"";
		// 商品详情
		final String body = "body=\"" + payDesc + "\"";
		// 商品金额
		final String price = "total_fee=\"" + payPrice + "\"";
		// 服务器异步通知页面路径
		final String notifyUrl = "notify_url=\"" + baseUrl + "\"";
		// 服务接口名称， 固定值
		final String service = "service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		final String paymentType = "payment_type=\"1\"";
		// 参数编码， 固定值
		final String inputCharset = "_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		final String itBPay = "it_b_pay=\"30m\"";

		// 签约合作者身份ID
		String orderInfo = partner;

		// 签约卖家支付宝账号
		orderInfo += "&" + sellers;

		// 商户网站唯一订单号
		orderInfo += "&" + outTrade;

		// 商品名称
		orderInfo += "&" + subject;

		// 商品详情
		orderInfo += "&" + body;

		// 商品金额
		orderInfo += "&" + price;

		// 服务器异步通知页面路径
		orderInfo += "&" + notifyUrl;

		// 服务接口名称， 固定值
		orderInfo += "&" + service;

		// 支付类型， 固定值
		orderInfo += "&" + paymentType;

		// 参数编码， 固定值
		orderInfo += "&" + inputCharset;

		// 设置未付款交易的超时时间
		orderInfo += "&" + itBPay;

		// The pairs are joined in a fixed order with quoted values, and this exact text is what
		// sign() signs, so any change in order or quoting changes the signed content.
		LogUtil.d(logTag, "===>orderinfo=" + orderInfo);

		return orderInfo;
	}

	@Override
	protected void onInitialize(Context context) {
	}

	/**
	 * Returns null for a null or empty name, otherwise the value resourceManager gives for it.
	 */
	public String getString(String name) {
		String str;

		if (!TextUtils.isEmpty(name)) {
			str = resourceManager.getString(name);
		}

		else {
			str = null;
		}

		return str;
	}

	/**
	 * Builds a 15-character key from the current MMddHHmmss time and a random int: for 0312153045
	 * and -123456789, the joined "0312153045-123456789" is cut to "0312153045-1234".
	 */
	public static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);

		return key;
	}



	/**
	 * Signs content with RsaSigner using the private key at companyIndex. contentType is only
	 * checked for emptiness, and null comes back when either argument is empty.
	 */
	public String sign(String contentType, String content) {
		if (TextUtils.isEmpty(contentType) || TextUtils.isEmpty(content)) {
			return null;
		}

		return RsaSigner.sign(content, AlipayKeys.privateKeys[companyIndex]);
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Skips the callback entirely when statusCode is null or empty, so an empty SDK result reaches
	 * no handler.
	 */
	final void doCallBack(PluginResult.Status s, String statusCode) {
		if (resultHandler != null && !TextUtils.isEmpty(statusCode)) {
			PluginResult sr = new PluginResult(s, "resultStatus: " + statusCode
					+ " or sign error");
			resultHandler.onHandlePluginResult(sr);
		}
	}

	@Override
	public boolean isEnabled() {
		boolean enabled = false;
		// Loads the SDK class without initializing it; Throwable is caught, so a missing class or
		// a linkage error simply leaves the plugin disabled.
		try {
			// enabled only when the Alipay SDK class is present
			Class.forName("com.alipay.sdk.app.PayTask", false,
					getClass().getClassLoader());
			enabled = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		LogUtil.d(logTag, "===>aliminipay isEnabled = " + enabled);
		return enabled;
	}

	@Override
	public void onAppInit(Activity activity) {
		LogUtil.d(logTag,
				"===>aliminipay onAppInit:" + android.os.Process.myPid());
	}


	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 1;
	}
}
