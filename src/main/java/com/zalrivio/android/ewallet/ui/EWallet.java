/*
 * Runs a full-screen wallet page inside an EWalletWebView for the Activity it is handed. onCreate
 * reads order and balance values from the EWalletPlugin singleton. The page calls back through
 * WebViewInterface to pay from balance, top up, close, open the user agreement and report events.
 * Work from those calls is posted to a Handler on the main looper. onResume refreshes user info
 * when the wallet page returns, and after a WeChat top-up it passes the resume on to the
 * pay_wechat_h5 plugin. onCreate must run first, since it sets plugin, handler and webView.
 */
package com.zalrivio.android.ewallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalrivio.android.ewallet.EWalletPlugin;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EWallet {

	EWalletPlugin plugin;

	public static final int USE_WECHAT_PAY = 0;
	public static final int NOLOGIN_WECHAT = 1;
	/**
	 * Static, so it is shared by all instances. wxTopUp sets it to USE_WECHAT_PAY and onResume
	 * sets it back.
	 */
	public static int wechatpayFlag = NOLOGIN_WECHAT;

	private static final String TAG = "EWallet";

	private Handler handler;
	/**
	 * Skips the refresh on the first resume that follows onCreate.
	 */
	private boolean firstResume = true;

	String balance;

	private HashMap<String, Object> params;
	private PluginResultHandler resultHandler;

	private String productName;
	private float price;
	private String activities;
	private String orderId;
	private String payMethodId;

	EWalletWebView webView;
	ResourceManager resourceManager = null;
	Activity activity = null;

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, EWalletActivity.class);
		activity.startActivity(intent);
	}

	public void onCreate(Activity activity) {
		LogUtil.d("TAG", "start Activity:onCreate");
		this.activity = activity;
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		resourceManager = new ResourceManager(activity);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();

		plugin = EWalletPlugin.getInstance();
		params = plugin.getParams();
		resultHandler = plugin.getPluginResultHandler();

		// String.valueOf turns a missing balance into the text "null". price must be a Float in
		// params, or the cast or unboxing throws.
		balance = String.valueOf(params.get("balance"));
		productName = (String) params.get("productName");
		price = (Float) params.get("price");
		activities = (String) params.get("activities");
		orderId = (String) params.get("id");
		payMethodId = (String) params.get("methodid");

		webView = new EWalletWebView(activity, WebViewInterface.interfaceName, new WebViewInterface());
		activity.setContentView(webView);
		handler = new Handler(activity.getMainLooper());
		webView.loadEWalletUrl();
	}

	public void onResume() {
		// canGoBack is true only while the agreement page is loaded, so returning from that page
		// does not refresh user info.
		if (firstResume || webView.canGoBack()) {
			firstResume = false;
			return;
		}
		plugin.getUserInfo(activity, null, new UserInfoCallback(this));

		if (wechatpayFlag == USE_WECHAT_PAY) {
			((AbstractPaymentPlugin) PluginManager2.getInstance(activity).getPlugin("pay_wechat_h5")).onResume(activity);
			wechatpayFlag = NOLOGIN_WECHAT;
		}
	}

	public void balancePaySuccess(String result) {
		// new Handler() binds to the calling thread's looper and runs the success task one second
		// later. The result argument is not used.
		new Handler().postDelayed(new PaySuccessDelayTask(this), 1000);
	}

	private void closeWallet() {
		handler.post(new CloseTask(this));
	}

	public String getString(String key) {
		if (!TextUtils.isEmpty(key)) {
			return resourceManager.getString(key);
		}
		return null;
	}

	public void onBackPressed() {
		handler.post(new CloseTask(this));
	}

	public void onDestroy() {
		Count.onActionReportEventOne(orderId, Count.DSKY_SDK_EWALLET_PAY_CLOSE, payMethodId);
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * Android JavaScript Interface
	 */
	public class WebViewInterface {

		public static final String interfaceName = "H5ToApp";

		@JavascriptInterface
		public void pay() {
			try {
				// Example: balance "5.0" and price 6 shows the low-balance toast. A balance of
				// "null" fails to parse and the method returns silently.
				float b = Float.parseFloat(balance);
				if (b < price) {
					Toast.makeText(activity, getString("ewallet_pay_balance_no"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				plugin.balancePay(activity);
			} catch (Exception e) {
				return;
			}
		}

		@JavascriptInterface
		public void wxTopUp(int amount) {
			// Only the WeChat top-up sets the flag, so only it triggers the plugin resume in
			// onResume.
			plugin.eWalletRecharge(activity, 1001, amount);
			wechatpayFlag = USE_WECHAT_PAY;
		}

		@JavascriptInterface
		public void aliTopUp(int amount) {
			plugin.eWalletRecharge(activity, 1000, amount);
		}

		@JavascriptInterface
		public void close() {
			closeWallet();
		}

		@JavascriptInterface
		public void openUserAgreement() {
			handler.post(new UserAgreementTask(this));
		}

		@JavascriptInterface
		public void onActionReportEvent(String plugin, String name, String method, String value) {
			Count.onActionReportEvent(plugin, name, method, value);
		}

		@JavascriptInterface
		public String getParams() {

			// Uses different key names from params. JSONObject.put with a null value removes the
			// key, so missing fields are left out of the JSON.
			JSONObject json = new JSONObject();
			try {
				json = new JSONObject();
				json.put("balance", balance);
				json.put("product_name", productName);
				json.put("product_price", price);
				json.put("activity_details", activities);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}

	}

}
