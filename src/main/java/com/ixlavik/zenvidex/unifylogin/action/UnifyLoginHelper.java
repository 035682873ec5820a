/*
 * Runs the account login flows (guest device, phone with code, phone with password, user name, QQ,
 * WeChat) and a few related account calls: phone binding, real-name submission, credential check
 * and a safety prompt. Each login flow shows the loading bar and builds a string map holding the
 * device id from UnifyLoginCache and the LoginType enum name as login_type. It sends the map
 * through UnifyLoginRequest. In the callback it closes the bar, reports to the UnifyLoginListener
 * and records a DlogHelper event. QQ and WeChat first get credentials from WechatAndQQHelper and
 * save them through SharedPreferencesUtil so the get…LoginParams methods can rebuild the request
 * later; server code 1108 deletes them. Static helpers read the last login type from UserHelper or
 * push a channel token into UnifyLoginRequest.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.dialog.SafeNotifyDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.tools.BasicConfig;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.FloatUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.WorthUserTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一登录操作
 * 
 */
public class UnifyLoginHelper {
	/**
	 * Single shared instance, created lazily by getInstance; the private constructor leaves that
	 * as the only way to obtain one.
	 */
	private static UnifyLoginHelper instance = null;
	/**
	 * Zero-length array used only as the lock object inside getInstance.
	 */
	private static byte[] sysn = new byte[0];

	private UnifyLoginHelper() {
	}

	/**
	 * The method is synchronized on the class and also locks sysn around the null check, so
	 * concurrent first calls still create only one instance; later calls return the same object.
	 */
	public static synchronized UnifyLoginHelper getInstance() {
		synchronized (sysn) {
			if (null == instance) {
				instance = new UnifyLoginHelper();
			}
		}
		return instance;
	}

	public void login() {
	}

	/** 上一次登陆类型是游客 */
	public static boolean lastLoginTypeIsGuest(Activity activity) {
		// A new UserHelper is built from the activity on every call; the result is true only when
		// the stored last login type equals the Hdevice value.
		UserHelper mUserHelper = new UserHelper(activity);
		return mUserHelper.getLastLoginType() == LoginType.Hdevice.getValue();
	}

	/** 上一次登录方式是第三方登录(微信,QQ) */
	public static boolean lastLoginIsThirdLogin(Activity activity) {
		UserHelper mUserHelper = new UserHelper(activity);
		// True when the last login type matches the Hwx or Hqq value; getLastLoginType may be read
		// twice.
		return mUserHelper.getLastLoginType() == LoginType.Hwx.getValue() || mUserHelper.getLastLoginType() == LoginType.Hqq.getValue();
	}

	/** 上一次登录类型是下面定义的类型之一时，使用统一登录的token */
	public static boolean lastLoginTokenIsUnifyToken(Activity activity) {
		UserHelper mUserHelper = new UserHelper(activity);
		boolean re = false;
		// Six types count: Hdevice, Hphone, Hcode, Huser, Hqq and Hwx; any other value,
		// HChannelToken included, leaves re false.
		if (mUserHelper.getLastLoginType() == LoginType.Hdevice.getValue() || mUserHelper.getLastLoginType() == LoginType.Hphone.getValue() || mUserHelper.getLastLoginType() == LoginType.Hcode.getValue() || mUserHelper.getLastLoginType() == LoginType.Huser.getValue() || mUserHelper.getLastLoginType() == LoginType.Hqq.getValue() || mUserHelper.getLastLoginType() == LoginType.Hwx.getValue()) {
			re = true;
		}
		return re;
	}

	/**
	 * Returns false with no side effect when params is null or lacks either key; only key presence
	 * is checked, so a key mapped to null passes null on to saveToken, and a non-String value
	 * fails the cast with ClassCastException.
	 */
	public static boolean isChannelTokenLogin(HashMap params) {
		final String TOKEN_KEY = "accessToken";
		final String SECRET_KEY = "tokenSecret";
		if (params == null || !params.containsKey(TOKEN_KEY) || !params.containsKey(SECRET_KEY)) {
			return false;
		}
		// Both values are stored under the HChannelToken login type, the same path the
		// SharedPreferences restore below uses.
		UnifyLoginRequest.saveToken(LoginType.HChannelToken.getValue(), (String) params.get(TOKEN_KEY), (String) params.get(SECRET_KEY));
		return true;
	}

	public static boolean getChannelTokenFromSharedPreferences(Activity activity) {
		// Missing keys default to "", so an absent token or secret fails the emptiness check below
		// and nothing is saved.
		SharedPreferences preferences = UserHelper.getPreferences(activity, "user");
		String token = preferences.getString("tk", "");
		String secret = preferences.getString("se", "");
		// Logs only whether each value is present, never the values themselves.
		Log.i("UnifyAccount", "1=getChannelTokenFromSharedPreferences: hasToken(" + !TextUtils.isEmpty(token) + "), hasSecret(" + !TextUtils.isEmpty(secret) + ")");
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
			return false;
		}
		// The stored strings go through UserHelper.decryptToken and decryptSecret before reaching
		// saveToken; the raw preference values are never passed on.
		token = UserHelper.decryptToken(token);
		secret = UserHelper.decryptSecret(secret);
		UnifyLoginRequest.saveToken(LoginType.HChannelToken.getValue(), token, secret);
		Log.i("UnifyAccount", "2=getChannelTokenFromSharedPreferences: token and secret restored");
		return true;
	}

	/**
	 * 游客登陆如果newguest为true则为新游客登陆
	 * 
	 * @param unifyguestLoginLisener
	 *            游客登录回调
	 */
	public void guestLogin(final Activity activity, final boolean newguest, final UnifyLoginListener unifyguestLoginLisener) {

		// Created before the request so the failure callback can show the phone-binding prompt on
		// it.
		final UnifyLoginDialog unifyLoginDialog = new UnifyLoginDialog(activity);

		// ------------统计事件点：请求游客登录服务
		DlogHelper.CustomEventPoint("IDSTLG02000001", null, null, null);
		// Shown before the request; both callbacks close it before doing anything else.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		HashMap<String, String> params = new HashMap<String, String>();
        // login_type uses the enum name, not its int value; "newguest" is added only when
        // requested and is otherwise left out rather than sent as 0.
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("login_type", LoginType.Hdevice.name());
        if (newguest) {
        	params.put("newguest", "1");
        }

		UnifyLoginRequest.getInstance().accountlogin(params, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				Log.d("guestLogin==", "object "  );
				// The response object is not read; user data comes from UserInfo.createUserInfo
				// after the request finishes.
				UserInfo info = UserInfo.createUserInfo();
				LoadingDialogUtil.getInstance().closeLoadingBar();
				if (unifyguestLoginLisener != null) {
					unifyguestLoginLisener.loginSuccess(info);
				}
				// ------------统计事件点：完成登录
				DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "0", DlogHelper.getPidAndUid("IDSTLG02000001"));
			}

			@Override
			public void onFail(int code, Object error) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				// Code 1 means the error text is JSON whose "result" array is handled by the three
				// branches below; any other code goes straight to the listener.
				if (code == 1) {
					JSONObject jssonObject = null;
					try {
						jssonObject = new JSONObject(error.toString());
						JSONArray array = jssonObject.optJSONArray("result");
						// First branch: with the no-UI flag and
						// UnifyLoginApi.guestLoginShowPhoneLogs both set, the array text is handed
						// to the listener as errCode_Login_HasPhoneList and no dialog is shown.
						if (UnifyLoginCache.get().getNotUI() && UnifyLoginApi.guestLoginShowPhoneLogs) {
							if (unifyguestLoginLisener != null) {
								unifyguestLoginLisener.loginFail(UnifyErrorCode.errCode_Login_HasPhoneList, array.toString());
							}
						} else if (array.length() >= 1 && !UnifyLoginCache.get(activity).getNotUI() && SwitchManager.getInstance().getSwitchInfo().getInduce_bind() != 0) {
							// Reached only when the array is non-empty, UI is allowed and the
							// induce_bind switch is non-zero; a single entry is shown directly,
							// several open a selection list.
							if (array.length() == 1) {
								unifyLoginDialog.showHasPhoneBindPhone(array.getString(0));
							} else {
								/* 大于一个则进入选择列表 */
								String[] tempStrings = new String[array.length()];
								// Copies each element's toString, so a three-entry array yields
								// three strings for the list.
								for (int i = 0; i < tempStrings.length; i++) {
									tempStrings[i] = array.get(i).toString();
								}
								unifyLoginDialog.showHasPhoneBindPhone(activity, tempStrings);
							}
						} else {
							// 以新游客身份重新登录，不上报失败事件
							guestLogin(activity, true, unifyguestLoginLisener);
							return;
						}
					} catch (JSONException e) {
						// On a parse error the listener is not called, but the failure event below
						// is still recorded.
						e.printStackTrace();
					}
				} else {
					if (unifyguestLoginLisener != null) {
						// Non-1 codes reach the listener unchanged, with the error's text.
						unifyguestLoginLisener.loginFail(code, error.toString());
					}
				}
				// Recorded on every failure path except the new-guest retry; unlike the success
				// event, the extra argument is passed through toString.
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "0", DlogHelper.getPidAndUid("IDSTLG02000001").toString());
			}
		});

	}

	/**
	 * 通过手机号和验证码登陆
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @param code
	 *            验证码
	 * @param unifyLoginListener
	 *            登录回调
	 */
	public void phoneLogin(Activity activity, String phoneNumber, String code, UnifyLoginListener unifyLoginListener) {
		// Delegates with isRetrieve false.
		phoneLogin(activity, phoneNumber, code, false, unifyLoginListener);
	}

	/**
	 * 同上，isRetrieve 随登录请求一起传入
	 */
	public void phoneLogin(final Activity activity, String phoneNumber, String code, boolean isRetrieve, final UnifyLoginListener unifyLoginListener) {

		// ------------统计事件点：请求验证码登录服务
		DlogHelper.CustomEventPoint("IDSTLG02000006", null, null, null);

		// unifyLoginListener must be non-null: both callbacks call it without a check.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", LoginType.Hcode.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
		params.put("mobile", phoneNumber);
		params.put("code", code);

		// The overload that carries isRetrieve along with the request.
		UnifyLoginRequest.getInstance().accountlogin(params, isRetrieve, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
				// ------------统计事件点：验证码登录服务-验证成功
				DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "2", DlogHelper.getPidAndUid("IDSTLG02000006"));
			}

			@Override
			public void onFail(int code, Object error) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				// The server's code is passed through as is, unlike the QQ and WeChat flows, which
				// report -1.
				unifyLoginListener.loginFail(code, error.toString());
				// ------------统计事件点：验证码登录服务-验证失败
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "2", DlogHelper.getExtAndTime("IDSTLG02000006", error.toString()));
			}
		});
	}

	public void loginByPhonePasswd(Activity activity, String phoneNumber, String passwd, final UnifyLoginListener unifyLoginListener) {
		// ------------统计事件点：请求手机号登录服务
		DlogHelper.CustomEventPoint("IDSTLG02000002", null, null, null);

		LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> params = new HashMap<String, String>();
        // Same flow as phoneLogin, but Hphone sends "password" where Hcode sends "code"; the
        // listener must be non-null here too.
        params.put("login_type", LoginType.Hphone.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("mobile", phoneNumber);
        params.put("password", passwd);

		UnifyLoginRequest.getInstance().accountlogin(params, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				// The failure event below uses getExtAndTime with the error text, while success
				// uses getPidAndUid.
				unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
				// ------------统计事件点：手机号登录服务-验证成功
				DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "1", DlogHelper.getPidAndUid("IDSTLG02000002"));
			}

			@Override
			public void onFail(int code, Object error) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				unifyLoginListener.loginFail(code, error.toString());
				// ------------统计事件点：手机号登录服务-验证失败
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "1", DlogHelper.getExtAndTime("IDSTLG02000002", error.toString()));
			}
		});
	}

	/**
	 * 用户名密码登录
	 * 
	 * @param userName
	 *            用户名
	 * @param passwd
	 *            密码
	 * @param unifyLoginListener
	 *            登录回调
	 */
	public void loginByUserName(Activity activity, String userName, String passwd, final UnifyLoginListener unifyLoginListener) {

		// ------------统计事件点：请求用户名登录服务
		DlogHelper.CustomEventPoint("IDSTLG02000005", null, null, null);

		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		Map<String, String> params = new HashMap<String, String>();
        // User-name login sends "login_name" in place of "mobile"; the listener must be non-null.
        params.put("login_type", LoginType.Huser.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("login_name", userName);
        params.put("password", passwd);

		UnifyLoginRequest.getInstance().accountlogin(params, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
				// ------------统计事件点：用户名登录服务-用户名验证成功
				DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "3", DlogHelper.getPidAndUid("IDSTLG02000005"));
			}

			@Override
			public void onFail(int code, Object error) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				unifyLoginListener.loginFail(code, error.toString());

				// ------------统计事件点：用户名登录服务-用户名验证失败
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "3", DlogHelper.getExtAndTime("IDSTLG02000005", error.toString()));
			}
		});
	}

	/**
	 * QQ登录
	 * 
	 * @param activity
	 *            调用QQ登录的页面
	 * @param unifyLoginListener
	 *            登录回调
	 */
	public void qqAuth(final Activity activity, final UnifyLoginListener unifyLoginListener) {
		// Two steps: WechatAndQQHelper supplies appid, openid, token and pf, then qqLogin sends
		// them; the loading bar opened here is closed by this onFail or by qqLogin's callbacks.
		ULog.d("qqLogin.onsuccess.start");
		// ------------统计事件点：请求QQ登录服务
		DlogHelper.CustomEventPoint("IDSTLG02000003", null, null, null);

		LoadingDialogUtil.getInstance().showLoadingBar(activity);

		WechatAndQQHelper.getQQLoginInfo(activity, new QQLoginCallBack() {
			@Override
			public void onSuccess(String appid, String openid, String access_token, String pf) {
				ULog.d("qqLogin.onsuccess");
                HashMap<String, String> params = new HashMap<String, String>();
				params.put("device_id", UnifyLoginCache.get().getNudid());
				params.put("appid", appid);
				params.put("access_token", access_token);
				params.put("openid", openid);
				params.put("pf", pf);
				params.put("login_type", LoginType.Hqq.name());

				// The request goes out before the credentials are saved, and they are saved
				// whatever the request's outcome, so getQQLoginParams can rebuild the same map
				// later.
				qqLogin(activity, params, unifyLoginListener);

				SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_APPID", appid);
				SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_ACCESS_TOKEN", access_token);
				SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_OPENID", openid);
				SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_PF", pf);
			}

			@Override
			public void onFail(String error) {
				ULog.d("qqLogin.onFail: " + error);
				if (unifyLoginListener != null) {
					// Failures from the QQ step are reported with code -1.
					unifyLoginListener.loginFail(-1, error.toString());
				}
				LoadingDialogUtil.getInstance().closeLoadingBar();
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "4", DlogHelper.getExtAndTime("IDSTLG02000003", error));
			}
		});
	}


	/** 获取QQ登录参数 */
	public HashMap getQQLoginParams(Activity activity) {
		String appid = SharedPreferencesUtil.get(activity, "QQ_APPID");
		String access_token = SharedPreferencesUtil.get(activity, "QQ_ACCESS_TOKEN");
		String openid = SharedPreferencesUtil.get(activity, "QQ_OPENID");
		String pf = SharedPreferencesUtil.get(activity, "QQ_PF");
		HashMap<String, String> params = new HashMap<String, String>();
		// Returns an empty map, never null, when the token or openid is missing; appid and pf are
		// not checked.
		if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
			return params;
		}
		params.put("appid", appid);
		params.put("access_token", access_token);
		params.put("openid", openid);
		params.put("pf", pf);
		params.put("login_type", LoginType.Hqq.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
		return params;
	}

	/** 移除客户端保存的qq登录信息 */
	public void removeQQAuthParams(Activity activity) {
		// Deletes every key qqAuth writes and resets the BasicConfig cache entry to "".
		SharedPreferencesUtil.del(activity, "QQ_APPID");
		SharedPreferencesUtil.del(activity, "QQ_ACCESS_TOKEN");
		SharedPreferencesUtil.del(activity, "QQ_OPENID");
		SharedPreferencesUtil.del(activity, "QQ_PF");
		BasicConfig.putString("KEY_TENCENT_CACHE", "");
	}

	/**
	 * Takes a map from qqAuth or from getQQLoginParams; it never shows the loading bar but closes
	 * it in both callbacks, so a caller wanting the bar must show it first.
	 */
	public void qqLogin(Activity activity, HashMap data, final UnifyLoginListener unifyLoginListener) {
		// 开始登录
		UnifyLoginRequest.getInstance().accountlogin(data, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				ULog.d("qqLogin.unifyAccount.onsuccess");
				LoadingDialogUtil.getInstance().closeLoadingBar();
				UserInfo userInfo = UserInfo.createUserInfo();
				if (unifyLoginListener != null) {
					unifyLoginListener.loginSuccess(userInfo);
				}
				// ------------统计事件点：QQ登录服务-QQ登录成功
				DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "4", DlogHelper.getPidAndUid("IDSTLG02000003"));
			}

			@Override
			public void onFail(int code, Object error) {
				ULog.d("qqLogin.unifyAccount.onFail");
				LoadingDialogUtil.getInstance().closeLoadingBar();
				if (unifyLoginListener != null) {
					// The listener always gets -1; the server's own code is checked only below.
					unifyLoginListener.loginFail(-1, error.toString());
				}
				// Code 1108 deletes the saved QQ credentials, so the next getQQLoginParams returns
				// an empty map.
				if (code == 1108) {
					removeQQAuthParams(activity);
				}

				// ------------统计事件点：QQ登录服务-QQ登录失败
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "4", DlogHelper.getExtAndTime("IDSTLG02000003", error.toString()));
			}
		});
	}

	/**
	 * 微信登录
	 * 
	 * @param activity
	 *            调用微信登录回调的activity
	 * @param unifyLoginListener
	 *            登录回调
	 */
	public void wechatAuth(final Activity activity, final UnifyLoginListener unifyLoginListener) {
		// Same two-step pattern as qqAuth, without the pf value; the bar is closed here on failure
		// or by wechatLogin's callbacks.
		ULog.d("wechatLogin.onsuccess.start");
		// ------------统计事件点：请求微信登录服务
		DlogHelper.CustomEventPoint("IDSTLG02000004", null, null, null);
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		WechatAndQQHelper.getWechatLoginInfo(activity, new WechatLoginCallBack() {

			@Override
			public void onSuccess(String appid, String openid, String access_token) {
				ULog.d("wechatLogin.wechat.onsuccess");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("device_id", UnifyLoginCache.get().getNudid());
				params.put("appid", appid);
				params.put("access_token", access_token);
				params.put("openid", openid);
				params.put("login_type", LoginType.Hwx.name());

				// As with QQ, the request is sent first and the three values are saved under
				// WECHAT_* keys whatever the outcome.
				wechatLogin(activity, params, unifyLoginListener);

				SharedPreferencesUtil.sharedPreferencesSet(activity, "WECHAT_APPID", appid);
				SharedPreferencesUtil.sharedPreferencesSet(activity, "WECHAT_ACCESS_TOKEN", access_token);
				SharedPreferencesUtil.sharedPreferencesSet(activity, "WECHAT_OPENID", openid);
			}

			@Override
			public void onFail(String error) {
				ULog.d("wechatLogin.wechat.onFail: " + error);
				if (unifyLoginListener != null) {
					// Failures from the WeChat step are reported with code -1.
					unifyLoginListener.loginFail(-1, error.toString());
				}
				LoadingDialogUtil.getInstance().closeLoadingBar();

				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "5", DlogHelper.getExtAndTime("IDSTLG02000004", error));
			}
		});
	}

	/** 获取微信登录参数 */
	public HashMap getWechatLoginParams(Activity activity) {
		String appid = SharedPreferencesUtil.get(activity, "WECHAT_APPID");
		String access_token = SharedPreferencesUtil.get(activity, "WECHAT_ACCESS_TOKEN");
		String openid = SharedPreferencesUtil.get(activity, "WECHAT_OPENID");
		HashMap<String, String> params = new HashMap<String, String>();
		// Empty map when the token or openid is missing; appid is not checked.
		if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
			return params;
		}
		params.put("appid", appid);
		params.put("access_token", access_token);
		params.put("openid", openid);
		params.put("login_type", LoginType.Hwx.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
		return params;
	}

	/** 移除微信客户端login参数 */
	public void removeWechatAuthParams(Activity activity) {
		// Deletes the keys wechatAuth writes and resets the BasicConfig WeChat token entry to "".
		SharedPreferencesUtil.del(activity, "WECHAT_APPID");
		SharedPreferencesUtil.del(activity, "WECHAT_ACCESS_TOKEN");
		SharedPreferencesUtil.del(activity, "WECHAT_OPENID");
		BasicConfig.putString("user_wx_wx_login_access_token", "");
	}

	/**
	 * Accepts a map from wechatAuth or getWechatLoginParams; it closes a loading bar it did not
	 * open.
	 */
	public void wechatLogin(final Activity activity, HashMap data, final UnifyLoginListener unifyLoginListener) {
		// 开始登录
		UnifyLoginRequest.getInstance().accountlogin(data, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				ULog.d("wechatLogin.UnifyAccount.onSuccess: " + code);
				LoadingDialogUtil.getInstance().closeLoadingBar();
				UserInfo userInfo = UserInfo.createUserInfo();
				if (unifyLoginListener != null) {
					unifyLoginListener.loginSuccess(userInfo);
				}
				// ------------统计事件点：微信登录服务-微信登录成功
				DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "5", DlogHelper.getPidAndUid("IDSTLG02000004"));
			}

			@Override
			public void onFail(int code, Object error) {
				ULog.d("wechatLogin.UnifyAccount.onFail: " + code);
				LoadingDialogUtil.getInstance().closeLoadingBar();
				if (unifyLoginListener != null) {
					// The listener always gets -1, whatever the server code.
					unifyLoginListener.loginFail(-1, error.toString());
				}
				// Code 1108 deletes the saved WeChat credentials, as the QQ flow does.
				if (code == 1108) {
					removeWechatAuthParams(activity);
				}

				// ------------统计事件点：微信登录服务-微信登录失败
				DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "5", DlogHelper.getExtAndTime("IDSTLG02000004", error.toString()));
			}
		});
	}

	/** 绑定手机 */
	public void bindphone(String phone, String code, final RequestCallback callback) {
		// No loading bar or event; both results are forwarded unchanged to callback, which must be
		// non-null.
		Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", UnifyLoginCache.get().getNudid());
		map.put("mobile", phone);
		map.put("code", code);
		UnifyLoginRequest.getInstance().accountBind(map, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				callback.onSuccess(code, object);
			}

			@Override
			public void onFail(int code, Object error) {
				callback.onFail(code, error);
			}
		});
	}

	/**
	 * 实名制
	 *
	 * @param name
	 *            姓名
	 * @param card
	 *            身份证
	 * @param callback
	 */
	public void readName(String name, String card, final RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("card", card);
		params.put("name", name);
		// card_type is always sent as "1"; results are forwarded unchanged and callback must be
		// non-null.
		params.put("card_type", "1");
		UnifyLoginRequest.getInstance().accountRealName(params, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				callback.onSuccess(code, object);
			}

			@Override
			public void onFail(int code, Object error) {
				callback.onFail(code, error);
			}
		});
	}

    /**
     * Passes the caller's callback straight through, with no loading bar and no UserInfo built.
     */
    public void getAccountInfo(RequestCallback callback) {
        UnifyLoginRequest.getInstance().verifyCredentials(null, callback);
    }

	/** 验证凭证接口 */
	public void getAccountInfo(final Activity activity, final UnifyLoginListener mLoginListener) {
		// Wraps the credential check with the loading bar; success builds UserInfo, any failure is
		// reported as -1, and mLoginListener must be non-null.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				UserInfo userInfo = UserInfo.createUserInfo();
				mLoginListener.loginSuccess(userInfo);
			}

			@Override
			public void onFail(int code, Object error) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				mLoginListener.loginFail(-1, error.toString());
			}
		});
	}

	/** 高价值用户弹出安全提示 */
	public void showSafeDilaogByWorth(final Activity activity) {
		// Logs the game type that decides below how the dialog is shown.
		Log.i("UnifyAccount", "===>>>  gameType:" + UnifyLoginCache.get().getGametype());
		WorthUserTools.checkUserAndShowSafeDialog(activity, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				// Game type 1 queues a SafeNotifyDialog through UnifyLoginDialogManger; any other
				// value shows it through FloatUtils. updateRecoder runs after either branch.
				if (UnifyLoginCache.get().getGametype() == 1) {
					SafeNotifyDialog safeNotifyDialog = new SafeNotifyDialog(activity);
					UnifyLoginDialogManger.orderFloatDialog(safeNotifyDialog);
				} else {
					FloatUtils.showSafeDialog(activity);
				}
				SwitchManager.getInstance().updateRecoder();
			}

			@Override
			public void onFail(int code, Object error) {
				// On failure it only logs: no dialog is shown and updateRecoder is not called.
				ULog.i("checkUserAndShowSafeDialog ===>>>> fail");
			}
		});
	}
}
