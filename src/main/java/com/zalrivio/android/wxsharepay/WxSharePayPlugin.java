/*
 * Shares a web page to WeChat friends or timeline as a payment step and reports statistics for it.
 * A caller gets the singleton from getInstance, may ask shouldFilter whether WeChat is usable, and
 * then calls pay with a parameter map. pay reads the app id from manifest meta-data, registers
 * with the WeChat SDK once per process, checks network, installation and SDK level, and then hands
 * over to sendWebPage. sendWebPage decides whether the cached share image can be reused, starts a
 * ShareWebpageTask thread and reports OK with the order id. Results passed to wxSharePayCallback
 * go to onPayResult, which only logs them and sends statistics.
 */
package com.zalrivio.android.wxsharepay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zalrivio.lib.internal.DialogEventListener;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.WxSharePayAbstract;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Static state (preferences, resultHandler, registered, wxApi) is shared by every instance, while
 * per-request values such as methodId and shareParams are instance fields set by pay.
 */
public class WxSharePayPlugin extends WxSharePayAbstract implements DialogEventListener {

	private static final String TAG = "WxSharePayPlugin";
	private static final int REQUEST_TIMEOUT = 150;

	/**
	 * Manifest meta-data key for the WeChat app id; pay also uses it as the IxlavikCache key under
	 * which it stores the id.
	 */
	public static final String WECHAT_APP_ID_KEY = "wechat_app_id";

	/**
	 * Share targets for sendWebPage: methodid 1005 maps to SHARE_TYPE_FRIENDS, and any other id
	 * maps to SHARE_TYPE_TIMELINE.
	 */
	public static final int SHARE_TYPE_FRIENDS = 1;
	public static final int SHARE_TYPE_TIMELINE = 2;
	/**
	 * Result codes that onPayResult tells apart; any other code is counted with the cancel events.
	 */
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILED = -1;
	public static final int CODE_CANCEL = -2;
	/**
	 * Keys that sendWebPage looks up in the result.payment map (shareParams).
	 */
	public static final String KEY_IMAGE = "wxshare_image";
	public static final String KEY_TITLE = "wxshare_title";
	public static final String KEY_URL = "wxshare_url";
	public static final String KEY_DESCRIPTION = "wxshare_description";
	/**
	 * SharedPreferences keys for the last share image URL and for the serialized image bytes kept
	 * as a string.
	 */
	public static final String KEY_IMAGE_URL = "share_iamge_url";
	public static final String KEY_IMAGE_CACHE = "share_image_cache";

	public static final String PREFERENCES_NAME = "wxpayshare_preferences";

	public static final int REQUEST_CODE = 31000;

	/**
	 * Set when the class loads, so IxlavikCache must already have a non-null current activity at
	 * that moment, or class initialization fails.
	 */
	static SharedPreferences preferences = IxlavikCache.get().getCurrentActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

	/**
	 * Static, so the handler from the latest pay call is the one seen by every instance;
	 * onPayResult returns at once while it is null.
	 */
	private static PluginResultHandler resultHandler;

	private ResourceManager resourceManager;
	/**
	 * Static flag so that registerToWeixin runs at most once per process, and only when isEnabled
	 * finds the SDK class.
	 */
	private static boolean registered = false;

	private JsonObject jsonBody = new JsonObject();
	private HashMap<String, Object> payParams;
	private Activity activity;
	private String appId;
	private String payFrom = "";
	private String shareId = "";
	private String methodId = "";
	private HashMap<String, Object> shareParams;
	private String orderId;
	/**
	 * Set to true by pay; onPayResult sends statistics only when it is true.
	 */
	private boolean fromMiriRen = false;

	private static byte[] lock = new byte[0];
	private static WxSharePayPlugin instance = null;
	/**
	 * Created only in registerToWeixin; pay calls isWXAppInstalled on it, so registration must
	 * happen first.
	 */
	static IWXAPI wxApi;

	/**
	 * 延迟加载,用用户请求才加载
	 */
	public static WxSharePayPlugin getInstance() {
		long timetamp = System.currentTimeMillis();
		if (instance == null) {
			synchronized (lock) {
				// Checked again inside the lock, so two threads that both pass the first check
				// still create only one instance.
				if (instance == null) {
					instance = new WxSharePayPlugin();
				}
			}
		}
		LogUtil.d("leaderboard", "init UserPlugin take time:" + (System.currentTimeMillis() - timetamp));
		return instance;
	}

	/**
	 * 注册微信
	 */
	private void registerToWeixin(Context context) {
		LogUtil.d(TAG, "registerToWeixin weixin_app_id: " + appId);
		// appId must already be set by pay, because both the API object and the registration use
		// it.
		wxApi = WXAPIFactory.createWXAPI(context, appId);
		if (null != wxApi) {
			wxApi.registerApp(appId);
		}
	}

	/**
	 * 处理分享结果并上报统计
	 */
	public void onPayResult(int resultCode, String msg) {
		LogUtil.d(TAG, "onPayResult code: " + resultCode + ",msg:" + msg + ",isFromMiriRen:" + fromMiriRen);
		if (resultHandler == null) {
			return;
		}
		if (resultCode == CODE_SUCCESS) {
			// 分享成功
			if (fromMiriRen) {
				// methodId must parse as an integer, or Integer.valueOf throws
				// NumberFormatException. Here 1005 selects the friends events, 1004 the timeline
				// events, and any other id sends nothing.
				if (Integer.valueOf(methodId) == 1005) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_SUCCESS, methodId);
				} else if (Integer.valueOf(methodId) == 1004) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_SUCCESS, methodId);
				}
			}
		} else if (resultCode == CODE_FAILED) {
			if (fromMiriRen) {
				if (Integer.valueOf(methodId) == 1005) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_FAILED, methodId);
				} else if (Integer.valueOf(methodId) == 1004) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_FAILED, methodId);
				}
			}
		} else if (resultCode == CODE_CANCEL) {
			if (fromMiriRen) {
				if (Integer.valueOf(methodId) == 1005) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_CANCEL, methodId);
				} else if (Integer.valueOf(methodId) == 1004) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_CANCEL, methodId);
				}
			}
		} else {
			// Codes other than 0, -1 and -2 reach this branch and are counted as cancels.
			if (fromMiriRen) {
				if (Integer.valueOf(methodId) == 1005) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_CANCEL, methodId);
				} else if (Integer.valueOf(methodId) == 1004) {
					Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_CANCEL, methodId);
				}
			}
		}
	}

	@Override
	public void wxSharePayCallback(int resultCode, String tradeId) {
		// tradeId is passed on as the message, which onPayResult only logs.
		onPayResult(resultCode, tradeId);
	}

	// 配置支付方式和参数
	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler mResultHandler) {
		// Reads the keys context, id, methodid, order.id, result.payment and pay_from; a missing
		// key leaves its field null.
		payParams = params;
		LogUtil.e(TAG, "<---WxSharePayPlugin pay params");
		for (String key : params.keySet()) {
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(TAG, "WxSharePayPlugin pay params--->");
		activity = (Activity) params.get("context");
		resultHandler = mResultHandler;
		shareId = (String) params.get("id");
		methodId = (String) params.get("methodid");
		orderId = (String) params.get("order.id");
		// Unchecked cast: the value must be a HashMap holding the KEY_ share fields, or null.
		shareParams = (HashMap<String, Object>) params.get("result.payment");
		LogUtil.e(TAG, "<===WxSharePayPlugin shareParams");
		if (shareParams != null && shareParams.size() > 0) {
			for (String key : shareParams.keySet()) {
				LogUtil.d(TAG, key + ":" + shareParams.get(key) + "\n");
			}
		}
		LogUtil.e(TAG, "WxSharePayPlugin shareParams===>");
		fromMiriRen = true;
		if (activity != null) {
			try {
				// The app id comes from the manifest meta-data of the current activity's package,
				// not from params. When activity is null this lookup is skipped, and appId keeps
				// any value from an earlier pay or shouldFilter call.
				appId = IxlavikCache.get().getCurrentActivity().getPackageManager()
						.getApplicationInfo(IxlavikCache.get().getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA).metaData
						.getString(WECHAT_APP_ID_KEY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Reports an error but does not return; the empty-id check below decides whether
				// to stop.
				if (resultHandler != null) {
					resultHandler
							.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("wechat_configuration_fail")));
				}
			}
		}
		// Stops before anything is registered, cached or counted.
		if (appId == null || TextUtils.isEmpty(appId)) {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("wechat_configuration_fail")));
			}
			return;
		}
		IxlavikCache.get().put(WECHAT_APP_ID_KEY, appId);
		LogUtil.d(TAG, TAG + " local appid:" + appId);
		if (!registered) { // 判断是否注册过,防止重复注册
			if (isEnabled()) {
				registerToWeixin(IxlavikCache.get().getApplicationContext());
				registered = true;
			}
		}
		payFrom = (String) params.get("pay_from");
		LogUtil.d(TAG, " Wechat pay_from = " + payFrom);
		// The click event is counted before the network, install and version checks, so it is sent
		// even when those checks fail.
		if (Integer.valueOf(methodId) == 1005) {
			Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_FRIENDS_PAY_CLICK, methodId);
		} else if (Integer.valueOf(methodId) == 1004) {
			Count.onActionReportEventOne(shareId, Count.DSKY_SDK_WXSHARE_TIMELINE_PAY_CLICK, methodId);
		}
		// Checks network availability
		if (activity != null && !DensityUtil.isNetworkAvailable(activity)) {
			super.makeToast(getString("wechat_network_no_good"));
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("wechat_network_error")));
			}
			return;
		}
		if (!wxApi.isWXAppInstalled()) {
			super.makeToast(getString("wechat_dont_install"));
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("wechat_dont_install")));
			}
			return;
		}
		// The share is tried only when the installed WeChat reports a support level of at least
		// 0x22000001; a lower level ends with an ERROR result.
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
		if (isPaySupported) {
			// Any methodid other than 1005, including 1004, shares to the timeline.
			if (Integer.valueOf(methodId) == 1005) {
				sendWebPage(SHARE_TYPE_FRIENDS);
			} else {
				sendWebPage(SHARE_TYPE_TIMELINE);
			}
		} else {
			super.makeToast(getString("wechat_version_small"));
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("wechat_version_small")));
			}
		}
	}

	@Override
	protected void onInitialize(Context appContext) {
		// Must run before getString, which dereferences resourceManager, and resourceManager is
		// created only here.
		resourceManager = new ResourceManager(appContext);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();
	}

	public String getString(String key) {
		return resourceManager.getString(key);
	}

	@Override
	public boolean isEnabled() {
		boolean wechatpay_exist = false;
		try {
			// Loads the SDK class without initializing it. Any Throwable, including
			// NoClassDefFoundError, leaves the result false.
			Class.forName("com.tencent.mm.sdk.openapi.IWXAPI", false, getClass().getClassLoader());
			wechatpay_exist = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return wechatpay_exist;
	}

	/**
	 * Returns true when WeChat cannot be used: no network, no app id in the manifest meta-data, or
	 * the WeChat package not installed. It also overwrites the appId field.
	 */
	@Override
	public boolean shouldFilter(HashMap<String, Object> params) {
		Context context = IxlavikCache.get().getApplicationContext();
		boolean nonetwork = !DensityUtil.isNetworkAvailable(context);
		try {
			appId = IxlavikCache.get().getCurrentActivity().getPackageManager()
					.getApplicationInfo(IxlavikCache.get().getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString(WECHAT_APP_ID_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean appIdEmpty = false;
		if (appId == null || TextUtils.isEmpty(appId)) {
			appIdEmpty = true;
			LogUtil.d(TAG, "wechat appid is empty");
		}
		return nonetwork || appIdEmpty || !isWechatAvilible();
	}

	public boolean isWechatAvilible() {
		// Checks the package name directly, separately from the SDK's isWXAppInstalled check that
		// pay uses.
		boolean isWechatAvailable = DensityUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
		LogUtil.i(TAG, "isWechatAvilible" + isWechatAvailable);
		return isWechatAvailable;
	}

	private void sendWebPage(final int type) {
		LogUtil.d(TAG, "sendWebPage...");
		// A null share map and an empty URL both end with CANCEL, not ERROR.
		if (shareParams == null) {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "wxshare_url is null"));
			}
			return;
		}
		String wxshare_image_url = (String) shareParams.get(KEY_IMAGE);
		String wxshare_pay_url = (String) shareParams.get(KEY_URL);
		String wxshare_des = (String) shareParams.get(KEY_DESCRIPTION);
		String wxshare_title = (String) shareParams.get(KEY_TITLE);
		LogUtil.d(TAG, "sendWebPage wxshare_image:" + wxshare_image_url + "\n wxshare_url:" + wxshare_pay_url + "\n wxshare_des:"
				+ wxshare_des + "\n wxshare_title:" + wxshare_title);
		if (wxshare_pay_url == null || TextUtils.isEmpty(wxshare_pay_url)) {
			if (resultHandler != null) {
				PluginResult pluginResult = new PluginResult(PluginResult.Status.CANCEL, "wxshare_url is null");
				resultHandler.onHandlePluginResult(pluginResult);
			}
			return;
		}
		// The URL saved by the last share decides whether the cached image bytes are reused. They
		// are reused only when the new image URL is empty or equals the saved one.
		String cacheImageUrl = preferences.getString(KEY_IMAGE_URL, null);
		if (cacheImageUrl == null || TextUtils.isEmpty(cacheImageUrl)) {
			LogUtil.d(TAG, "cacheImageUrl == null");
			boolean isUserImageCache = false;
			if (wxshare_image_url != null && !TextUtils.isEmpty(wxshare_image_url)) {
				// First share: the URL is saved so that a later call with the same URL can reuse
				// the cached image.
				preferences.edit().putString(KEY_IMAGE_URL, wxshare_image_url).commit();
			}
			sendWechatWebpageMessage(type, wxshare_image_url, wxshare_pay_url, wxshare_des, wxshare_title, isUserImageCache);
		} else {
			LogUtil.d(TAG, "cacheImageUrl != null");
			if (wxshare_image_url != null && !TextUtils.isEmpty(wxshare_image_url)) {
				LogUtil.d(TAG, "wxshare_image_url != null");
				// The new URL is saved whether or not it changed; only the cache flag passed on
				// differs.
				preferences.edit().putString(KEY_IMAGE_URL, wxshare_image_url).commit();
				if (!wxshare_image_url.equals(cacheImageUrl)) {
					LogUtil.d(TAG, "cacheImageUrl != wxshare_iamge_url");
					IxlavikCache.get().put(KEY_IMAGE_URL, wxshare_image_url);
					boolean isUserImageCache = false;
					sendWechatWebpageMessage(type, wxshare_image_url, wxshare_pay_url, wxshare_des, wxshare_title, isUserImageCache);
				} else {
					LogUtil.d(TAG, "cacheImageUrl == wxshare_iamge_url");
					boolean isUserImageCache = true;
					sendWechatWebpageMessage(type, wxshare_image_url, wxshare_pay_url, wxshare_des, wxshare_title, isUserImageCache);
				}
			} else {
				// No new image URL, so the image cached by an earlier share is used.
				boolean isUserImageCache = true;
				sendWechatWebpageMessage(type, wxshare_image_url, wxshare_pay_url, wxshare_des, wxshare_title, isUserImageCache);
			}
		}
		// OK with the order id is sent as soon as the thread starts, without waiting for the share
		// to finish.
		if (resultHandler != null) {
			LogUtil.d(TAG, "sendWebpage pluginResult orderId:" + orderId);
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, orderId);
			resultHandler.onHandlePluginResult(pluginResult);
		}
	}

	/**
	 * @param type
	 *            分享至微信朋友或朋友圈的类型
	 * @param isUserImageCache
	 *            是否使用之前的图片缓存
	 */
	private void sendWechatWebpageMessage(final int type, final String wxshare_image_url, final String wxshare_pay_url,
			final String wxshare_des, final String wxshare_title, final boolean isUserImageCache) {
		LogUtil.d(TAG, "sendWechatWebpageMessage isUserImageCache:" + isUserImageCache);
		// Runs ShareWebpageTask on a new plain thread, passing this plugin along with the share
		// values and the cache flag.
		Thread thread = new Thread(new ShareWebpageTask(this, wxshare_pay_url, isUserImageCache, wxshare_image_url,
				wxshare_title, wxshare_des, type));
		thread.start();
	}

	final String buildTransaction(final String type) {
		// Example: type "img" gives "img" followed by the current millisecond digits, and null
		// gives only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	final byte[] checkCacheImage() throws IOException, ClassNotFoundException {
		// Throws NullPointerException when nothing is stored under KEY_IMAGE_CACHE. Upper-casing
		// and trimming let lowercase hex and surrounding spaces through.
		String src = preferences.getString(KEY_IMAGE_CACHE, null).toUpperCase().trim();
		byte[] byteArray = null;
		// 十六进制字符串解码, 含非法字符时结果为 null
		decode:
		if (src.length() % 2 == 0) {
			// Each pass reads two characters: the first gives the high nibble and the second
			// (after ++i) the low nibble. On that odd index, i / 2 is the output slot. Example:
			// "0A1F" gives bytes 0*16+10 = 10 and 1*16+15 = 31.
			byte[] decoded = new byte[src.length() / 2];
			for (int i = 0; i < src.length(); i++) {
				int value = 0;
				int c = src.charAt(i);
				if (c >= 48 && c <= 57)
					value = c - 48;
				else if (c >= 65 && c <= 70)
					value = (c - 55);
				else
					break decode;
				value *= 16;
				c = src.charAt(++i);
				if (c >= 48 && c <= 57)
					value += (c - 48);
				else if (c >= 65 && c <= 70)
					value += (c - 55);
				else
					break decode;
				decoded[i / 2] = (byte) value;
			}
			byteArray = decoded;
		}
		// The bytes must be a Java serialization stream holding a byte[], as cacheShareImage
		// writes; any other object fails the cast with ClassCastException.
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object readObject = ois.readObject();
		return (byte[]) readObject;
	}

	final void cacheShareImage(final byte[] imageData) throws IOException {
		// Wraps the raw bytes in Java serialization, which checkCacheImage reverses with
		// readObject.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(imageData);
		String byte2hex = BytesHexEncoder.encode(baos.toByteArray());
		// putString with null removes the key before the new string is written, and each edit is
		// committed synchronously.
		preferences.edit().putString(KEY_IMAGE_CACHE, null).commit();
		preferences.edit().putString(KEY_IMAGE_CACHE, byte2hex).commit();
	}

}
