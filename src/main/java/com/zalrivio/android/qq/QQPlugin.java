/*
 * Payment plugin that charges through the QQ open-pay SDK. onInitialize must run first: it loads
 * string resources and creates openApi from the cached qqAppId. pay checks that QQ is installed
 * and supports payment. createPreOrder then builds a signed, encoded order request, sends it
 * through OrderCreator and verifies and parses the reply, and startQQPay hands the returned pay
 * info to the SDK. The final SDK outcome comes back through onQQPayCallBack, which reports it with
 * the orderNo stored during order creation. Each step reports to the PluginResultHandler saved by
 * pay, in singleton fields that every pay call overwrites.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.DialogEventListener;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SignUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class QQPlugin extends AbstractPaymentPlugin implements
		DialogEventListener {

	/**
	 * Returned by getInstance; onInitialize also overwrites it with the object being initialized.
	 */
	private static QQPlugin instance = null;

	/**
	 * Empty array used only as the monitor for the double-checked creation in getInstance.
	 */
	private static byte[] instanceLock = new byte[0];

	public static QQPlugin getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new QQPlugin();
				}
			}
		}
		return instance;
	}

	String tag = "com.zalrivio.android.qq.QQPlugin";

	private Activity activity;
	PluginResultHandler resultHandler = null;
	ResourceManager resourceManager = null;

	private String productName = "";

	/**
	 * Reused across payments; on each game_type "1" order, addProperty replaces the same three
	 * keys.
	 */
	JsonObject callbackInfo = new JsonObject();
	// 记录订单号，订单查询时需要
	String orderNo = null;

	private String methodId = null;

	/**
	 * Saves the handler, product name, activity and method id into fields. It then stops with an
	 * ERROR result at the first failing check: QQ not installed, openApi never created by
	 * onInitialize, or the installed QQ lacking "pay" support. Only when every check passes does
	 * it start order creation.
	 */
	@Override
	public void pay(HashMap<String, Object> params,
			PluginResultHandler pluginResultHandler) {
		LogUtil.e(tag, "<---QQ钱包支付 params");
		for (String key : params.keySet()) {
			LogUtil.d(tag, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(tag, "QQ钱包支付 params:---->");

		this.resultHandler = pluginResultHandler;
		this.productName = (String) params.get("productName");

		// params must carry the Activity under "context"; it is used for toasts here and later in
		// startQQPay.
		this.activity = (Activity) params.get("context");
		this.methodId = (String) params.get("methodid");

		if (!isQQAvilible()) {
			Toast.makeText(activity, "您没有安装QQ，无法进行支付", 0).show();
			if (this.resultHandler != null) {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR,"没有安装QQ");
				resultHandler.onHandlePluginResult(result);
			}
			return;
		}

		// 判断是否已安装手Q，并且支持SDK支付
		if (openApi == null) {
			LogUtil.e(tag, "openApi==null");
			if (this.resultHandler != null) {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR,
						getString("server_error"));
				resultHandler.onHandlePluginResult(result);
			}
			return;
		}
		if (!openApi.isMobileQQSupportApi("pay")) {

			Toast.makeText(activity, "您的QQ版本暂不支持QQ支付", 0)
					.show();

			if (this.resultHandler != null) {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR,
						getString("server_error"));
				resultHandler.onHandlePluginResult(result);
			}

			return;
		}
		createPreOrder(params);
	}

	/**
	 * Shows a non-cancelable progress dialog, builds the signed request and sends it. The early
	 * failure exit and both callback paths dismiss the dialog before reporting.
	 */
	private void createPreOrder(final HashMap<String, Object> params) {
		Activity activity = (Activity) params.get("context");
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final HashMap<String, Object> resultParams = prepareCreateOrderParams(
				params, activity);
		// null or empty means encoding or signing failed in prepareCreateOrderParams, including a
		// missing appKey.
		if (resultParams == null || resultParams.size() == 0) {
			// The dismiss is guarded so that a failing dismiss, such as when the activity's window
			// is gone, cannot stop the result from being reported.
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR,
						getString("server_error")));
			}

			return;
		}

		OrderCreator orderCreator = OrderCreator.getInstance();

		// Both callbacks run after the request completes and use the params map and dialog
		// captured here.
		orderCreator.createOrder(resultParams, new RequestCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.d(tag, tag + "orderCreate onSuccess");
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
				// response_string is read from the shared cache only for logging.
				String response_string = (String) IxlavikCache.get()
						.get("response_string");
				LogUtil.d(tag,
						"createOrder success response string:" + response_string);
				// A null response reports server_busy. A non-null response of any type other than
				// MiriRenPayment reports nothing.
				if (response != null) {
					if (response instanceof MiriRenPayment) {
						MiriRenPayment miriRenPayment = (MiriRenPayment) response;
						String sign = miriRenPayment.sign;

						String dataBase64 = miriRenPayment.data;
						// base64,md5验证
						String dataJson = new String(
								CodecUtil.decode(dataBase64));

						// Both fields and the decoded JSON must be non-empty before parsing or
						// verification.
						if (sign == null || TextUtils.isEmpty(sign)
								|| dataBase64 == null
								|| TextUtils.isEmpty(dataBase64)
								|| dataJson == null
								|| TextUtils.isEmpty(dataJson)) {
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}

							return;
						}
						LogUtil.d(tag,
								"createOrder response dataBase64:" + dataBase64
										+ "\n dataJson:" + dataJson + "\n sign:"
										+ sign);

						MiriRenData payment = null;
						// Malformed JSON is reported as server_error instead of escaping the
						// callback.
						try {
							Gson g = new Gson();
							payment = g.fromJson(dataJson, MiriRenData.class);
						} catch (Exception e) {
							e.printStackTrace();
							if (resultHandler != null) {

								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}
							return;
						}
						if (payment == null || payment.payInfo == null) {
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}
							return;
						}
						// Like the request sign built in prepareCreateOrderParams, this check
						// covers the encoded data string, not the decoded JSON.
						boolean isOrderCreateVerify = dataVerify(dataBase64,sign);

						if (!isOrderCreateVerify) {
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}
							return;
						}

						// Writes the order number back into the caller's map under "order.id".
						params.put("order.id", payment.orderNo);
						// Only when game_type is "1" is a CREATED_ORDER result sent before payment
						// starts; it carries extraInfo, serverId and the order number.
						String game_type = IxlavikCache.get().getConfig("game_type");
						if ("1".equals(game_type)) {
							callbackInfo.addProperty("extral_info",
									(String) params.get("extraInfo"));
							callbackInfo.addProperty("server_id",
									(String) params.get("serverId"));

							callbackInfo.addProperty("order_id",
									payment.orderNo);
							if (resultHandler != null) {
								PluginResult result = new PluginResult(
										PluginResult.Status.CREATED_ORDER,
										callbackInfo);
								resultHandler.onHandlePluginResult(result);
							}
						}
						// Kept for onQQPayCallBack, which returns it with a successful result.
						orderNo = payment.orderNo;
						// 创建单后，跳到支付
						startQQPay(payment);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
				}
			}

			@Override
			public void onFail(ServerError error) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
				// Code 2 becomes an OK result with "already_paid". Every other code becomes ERROR
				// carrying error.toString().
				if (error.err_code == 2) {
					// 订单重复，已经支付过
					PluginResult result = new PluginResult(
							PluginResult.Status.OK, "already_paid");
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(result);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, error.toString()));
					}
				}
			}
		});
	}

	/**
	 * 创单成功，去支付
	 */
	final void startQQPay(MiriRenData payment) {
		// Each payInfo field read here relies on createPreOrder having checked that payInfo is
		// non-null.
		LogUtil.d(tag, "appId=" + payment.payInfo.appId + ",tokenId="
				+ payment.payInfo.tokenId + ",nonce=" + payment.payInfo.nonce
				+ ",timeStamp=" + payment.payInfo.timeStamp + ",bargainorId="
				+ payment.payInfo.bargainorId + ",sig=" + payment.payInfo.sig
				+ ",sigType=" + payment.payInfo.sigType);

		PayApi api = new PayApi();
		try {
			api.appId = payment.payInfo.appId;
			api.serialNumber = "1";
			// The callback scheme is derived from the app id: appId "1234" gives "qwallet1234".
			api.callbackScheme = "qwallet" + payment.payInfo.appId;
			api.tokenId = payment.payInfo.tokenId;
			api.pubAcc = "";
			api.pubAccHint = "";
			api.nonce = payment.payInfo.nonce;
			// A non-numeric timeStamp throws NumberFormatException. The catch below only prints
			// it, so the SDK is not called and no result goes to the handler.
			api.timeStamp = Long.parseLong(payment.payInfo.timeStamp);
			api.bargainorId = payment.payInfo.bargainorId;
			api.sig = payment.payInfo.sig;
			api.sigType = payment.payInfo.sigType;
			// checkParams lets the SDK reject incomplete fields before execApi; when it returns
			// false, only a toast is shown.
			boolean libOk = api.checkParams();

			if (libOk) {
				boolean ret = openApi.execApi(api);
				LogUtil.d(tag, ret + "");
			} else {

				Toast.makeText(activity, "QQ参数不完整", 0).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recomputes the signature as the uppercase MD5 of data followed by the cached appKey and
	 * compares it exactly with sign, so a lowercase sign fails. For data "abc" and key "k", the
	 * MD5 of "abck" is compared. A missing appKey or any exception returns false.
	 */
	final boolean dataVerify(String data, String sign) {
		try {
			String priKey = IxlavikCache.get().getConfig("appKey");
			if (priKey != null && !TextUtils.isEmpty(priKey)) {
				// md5验证
				String dataKey = data + priKey;
				String signKey = SignUtil
						.md5(dataKey).toUpperCase();
				LogUtil.d(tag, "orderCreateDataVerify data md5:" + signKey);
				if (dataKey != null && !TextUtils.isEmpty(dataKey)
						&& signKey != null && !TextUtils.isEmpty(signKey)
						&& sign.equals(signKey)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(tag,
					"orderCreateDataVerify signVerify exception:"
							+ e.getMessage());
			return false;
		}
	}

	/**
	 * 预下单 组不json params
	 */
	private HashMap<String, Object> prepareCreateOrderParams(
			HashMap<String, Object> payBeanMap, Activity ctx) {
		// Returns null if encoding or signing fails or appKey is missing; createPreOrder treats
		// null or empty as a server error.
		HashMap<String, Object> dataMap = null;
		JsonObject dataJson = initCreateOrderParams(payBeanMap, ctx);
		String data = null;
		try {
			// CodecUtil encodes the order JSON from its UTF-8 bytes. That encoded string, not the
			// JSON itself, is what gets signed and sent.
			data = CodecUtil.encode(dataJson.toString()
					.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (data == null || TextUtils.isEmpty(data)) {
			return null;
		}
		String priKey = IxlavikCache.get().getConfig("appKey");
		if (priKey == null || TextUtils.isEmpty(priKey)) {
			return null;
		}
		// The sign input is the encoded data with appKey appended: data "abc" and key "k" give
		// "abck". Its MD5 is uppercased and then URL-encoded.
		String dataKey = data + priKey;
		String sign = null;
		try {
			sign = SignUtil.md5OfBytes(
					dataKey.toString().getBytes("UTF-8")).toUpperCase();
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (sign == null || TextUtils.isEmpty(sign)) {
			return null;
		}
		LogUtil.d(tag, "===> createOrder data:" + data + "\n sign:" + sign);
		dataMap = new HashMap<String, Object>();
		try {
			// data is URL-encoded here, while sign keeps its already URL-encoded form; the map
			// holds exactly data, sign and signType.
			dataMap.put("data", URLEncoder.encode(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		dataMap.put("sign", sign);
		dataMap.put("signType", "MD5");
		return dataMap;
	}

	private JsonObject initCreateOrderParams(HashMap<String, Object> payBeanMap,
			Activity ctx) {
		LogUtil.d(tag, "WechatPayPlugin initCreateOrderParams");
		IxlavikCache cache = IxlavikCache.get();
		String appId = (String) cache.get("appId");
		String uid = (String) cache.get("uid");
		String appVersion = DensityUtil.getAppVersion(ctx);
		String sdkVersion = cache.getSdkVersion();
		String imei = DensityUtil.getImei(ctx);
		String imsi = DensityUtil.getImsi(ctx);
		String udid = DeviceIdUtil.getUdid(ctx);
		String channelId = (String) cache.get("channel_id");
		String osVersion = (String) payBeanMap.get("osVersion");
		String deviceName = (String) cache.get("deviceName");
		String telOper = (String) payBeanMap.get("telOper");
		String netType = DensityUtil.getNetType(ctx);
		String outOrderNo = (String) payBeanMap.get("outOrderNo");
		String productId = (String) payBeanMap.get("productId");
		// quantity and price are unboxed from the params, so both must be present with types
		// Integer and Float. A null throws NullPointerException, and any other type throws
		// ClassCastException.
		int quantity = (Integer) payBeanMap.get("quantity");

		float price = (Float) payBeanMap.get("price");
		// 支付渠道
		String payMethod = (String) payBeanMap.get("payMethod");
		String extraInfo = (String) payBeanMap.get("extraInfo");
		// 回调地址
		String callbackUrl = (String) payBeanMap.get("callbackUrl");
		// An empty or "-1" payMethod defaults to "1001", and a quantity of 0 or less becomes 1;
		// for example, quantity -3 is sent as 1.
		if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
			payMethod = "1001";
		}
		if (quantity <= 0) {
			quantity = 1;
		}

		// Required fields are outOrderNo, appId, uid, channelId, productId and payMethod; if any
		// is empty, pay_params_error is sent to the handler.
		if (outOrderNo == null
				|| TextUtils.isEmpty(outOrderNo)
				|| appId == null
				|| TextUtils.isEmpty(appId)
				|| uid == null
				|| TextUtils.isEmpty(uid)
				|| channelId == null
				|| TextUtils.isEmpty(channelId)
				|| productId == null
				|| TextUtils.isEmpty(productId)
				|| payMethod == null || TextUtils.isEmpty(payMethod)) {

			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR,
						getString("pay_params_error")));
			}

		}
		JsonObject ret = new JsonObject();
		ret.addProperty("appId", appId);
		ret.addProperty("uid", uid);
		ret.addProperty("appVersion", appVersion);
		ret.addProperty("sdkVersion", sdkVersion);
		ret.addProperty("imei", imei);
		ret.addProperty("imsi", imsi);
		ret.addProperty("udid", udid);
		ret.addProperty("channelId", channelId);
		ret.addProperty("osVersion", osVersion);
		ret.addProperty("deviceName", deviceName);
		ret.addProperty("telOper", telOper);
		ret.addProperty("netType", netType);
		ret.addProperty("outOrderNo", outOrderNo);
		ret.addProperty("productId", productId);
		ret.addProperty("quantity", quantity);
		ret.addProperty("price", price);
		ret.addProperty("payMethod", payMethod);
		ret.addProperty("extraInfo", extraInfo);
		ret.addProperty("callbackUrl", callbackUrl);
		// productName comes from the field set by pay, not from payBeanMap.
		ret.addProperty("productName", productName);
		return ret;
	}

	/**
	 * Looks names up through resourceManager, which only onInitialize creates; an empty name
	 * returns null.
	 */
	public String getString(String name) {
		if (!TextUtils.isEmpty(name)) {
			return resourceManager.getString(name);
		}
		return null;
	}

	/**
	 * Must run before pay: it sets resourceManager for getString and creates openApi. If the cache
	 * has no qqAppId, openApi stays null, and pay later reports server_error.
	 */
	@Override
	protected void onInitialize(Context appContext) {
		instance = this;
		this.resourceManager = new ResourceManager(appContext);
		this.resourceManager.addStringPath("miriren/resouce", "string",
				"values.xml");
		this.resourceManager.commit();
		qqAppId = (String) IxlavikCache.get(appContext).get("qqAppId");
		if (qqAppId == null) {
			LogUtil.e(tag, "qqAppId==null");
			return;
		}
		this.openApi = OpenApiFactory.getInstance(appContext, qqAppId);
	}

	// QQ钱包
	private IOpenApi openApi = null;
	private String qqAppId = null;

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Returns true when DensityUtil.isSwitchOn reports off or QQ is not installed; otherwise
	 * false.
	 */
	@Override
	public boolean shouldFilter(HashMap<String, Object> params) {
		boolean shouldFilter = false;
		boolean is_on = true;// 是否打开
		boolean is_contain = true;// 检查是否安装了客户端
		Context context = IxlavikCache.get().getApplicationContext();
		is_on = DensityUtil.isSwitchOn(context);
		is_contain = isQQAvilible();

		if (!is_on || !is_contain) {
			shouldFilter = true;
		}
		return shouldFilter;
	}

	/**
	 * Checks whether the QQ app package is installed; both pay and shouldFilter depend on the
	 * result.
	 */
	public boolean isQQAvilible() {
		boolean avilible = DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(),
				"com.tencent.mobileqq");
		LogUtil.i(tag, "isQQAvilible" + avilible);
		return avilible;
	}

	/**
	 * Maps an SDK response to a result. Only a PayResponse reporting success gives OK with the
	 * stored orderNo; a null response, a failed one or any other response type gives ERROR.
	 */
	public void onQQPayCallBack(BaseResponse response) {
		if (response == null) {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR));
			}
			return;
		}
		if (response instanceof PayResponse) {
			PayResponse payResponse = (PayResponse) response;
			// 回调给开发者做处理
			if (payResponse.isSuccess()) {
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK, orderNo));
				}
			} else {
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR));
				}
			}
		} else {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR));
			}

		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 4;
	}
}
