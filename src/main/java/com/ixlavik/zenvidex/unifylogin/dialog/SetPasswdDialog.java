/*
 * A dialog collects a new password twice, checks it, and sends it to the server. The
 * three-argument constructor stores a phone number and verification code and marks the dialog for
 * reset, so the set button sends a reset request instead of a plain set-password request. After a
 * successful set, the shared account is marked as having a password. After a successful reset,
 * every login dialog is closed, the caller is notified, and a login starts with the phone number
 * and the new password.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPasswdDialog extends BaseDialog implements View.OnClickListener {
	// Ui
	private EditText firstEditText;
	private EditText secondEditText;
	private ImageView backButton;
	private ImageView closeButton;
	private Button setButton;
	/**
	 * Marker stored in type only by the phone-and-code constructor; onClick compares type against
	 * it to pick the reset path.
	 */
	private static final String RESET = "resetpasswd";
	private SettingCallback settingCallback;
	private String phoneNumber;
	private String code;
	private String type;
	private int state = 0;

	public SetPasswdDialog(Context context) {
		super(context);
		setLayoutByName("unifylogin_setpasswd_dialog",
				"unifylogin_setpasswd_land_dialog");
		initView();
	}

	public SetPasswdDialog(Context context, SettingCallback settingCallback) {
		super(context);
		this.settingCallback = settingCallback;
		setLayoutByName("unifylogin_setpasswd_dialog",
				"unifylogin_setpasswd_land_dialog");
		initView();

	}

	/**
	 * Only this constructor sets type, so only dialogs built here send the reset request, carrying
	 * phone and code as "mobile" and "code".
	 */
	public SetPasswdDialog(Context context, String phone, String code,
			SettingCallback settingCallback) {
		super(context);
		this.settingCallback = settingCallback;
		this.phoneNumber = phone;
		this.code = code;
		this.type = RESET;
		setLayoutByName("unifylogin_setpasswd_dialog",
				"unifylogin_setpasswd_land_dialog");
		initView();

	}

	/**
	 * Both password fields get a null listener, so taps on them are not routed to onClick; only
	 * back, close and set reach it.
	 */
	private void initView() {
		firstEditText = (EditText) findViewAndsetOnClickListener(
				"unifylogin_setpasswd_first_passwd", null);
		secondEditText = (EditText) findViewAndsetOnClickListener(
				"unifylogin_setpasswd_second_passwd", null);
		backButton = (ImageView) findViewAndsetOnClickListener(
				"unifylogin_phonelogin_back", this);
		closeButton = (ImageView) findViewAndsetOnClickListener(
				"unifylogin_phonelogin_close", this);
		setButton = (Button) findViewAndsetOnClickListener(
				"unifylogin_setpasswd_setbutton", this);
		editText = firstEditText;
	}

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		// Back and close only dismiss, without calling settingCallback, so the caller gets neither
		// success nor failure.
		if (resid == resourceTools.getid("unifylogin_phonelogin_back")) {
			dismiss();
		} else if (resid == resourceTools.getid("unifylogin_phonelogin_close")) {
			dismiss();
		} else if ((resid == resourceTools.getid("unifylogin_setpasswd_setbutton"))) {
			String fitst = firstEditText.getText().toString();
			String second = secondEditText.getText().toString();

			// An empty field in either box shows the same pattern-error toast as a malformed
			// password.
			if (TextUtils.isEmpty(fitst)) {
				Toast.makeText(
						activity,
						resourceTools.getString("unifylogin_changepasswd_pattern_error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(second)) {
				Toast.makeText(
						activity,
						resourceTools.getString("unifylogin_changepasswd_pattern_error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Accepts 6 to 20 non-whitespace characters over the whole text: "abc123" passes,
			// "abc12" fails (5 characters) and "abc 123" fails (space). Only the first entry is
			// checked; the second just has to equal it.
			Pattern pattern = Pattern.compile("^[\\S]{6,20}$");
			Matcher matcher = pattern.matcher(fitst);
			if (!matcher.find()) {

				Toast.makeText(
						activity,
						resourceTools.getString("unifylogin_changepasswd_pattern_error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// When the entries differ, a mismatch toast is shown and no request is sent.
			if (fitst.equals(second)) {
				if (!TextUtils.isEmpty(type) && type.equals(RESET)) {
					resetPasswdRequest(fitst);
				} else {
					setPasswdRequest(fitst);
				}

			} else {
				Toast.makeText(activity,
						resourceTools.getString("unifylogin_setpasswd_input_diff"),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Sends only the new password; no phone or code goes with it.
	 */
	private void setPasswdRequest(String passwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", passwd);
		UnifyLoginRequest.getInstance().accountUpdataPasswd(params,
				new RequestCallback() {
					@Override
					public void onSuccess(int action, Object msg) {
						dismiss();
						if (settingCallback != null) {
							settingCallback.onSuccess(msg);
						}
						// This runs after settingCallback.onSuccess, so the callback still sees
						// the old has_password value.
						AccountManager.getInstance()
								.getUnifyLoginResult().account.has_password = true;
						Toast.makeText(
								activity,
								resourceTools.getString("unifylogin_setpasswd_success"),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFail(int action, Object msg) {

						Toast.makeText(activity, msg.toString(),
								Toast.LENGTH_SHORT).show();
						if (settingCallback != null) {
							settingCallback.onFail(msg);
						}

					}
				});
	}

	/**
	 * passwd is final because the success callback captures it for the follow-up login.
	 */
	private void resetPasswdRequest(final String passwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNumber);
		params.put("code", code);
		params.put("password", passwd);
		
		UnifyLoginRequest.getInstance().accountresetPassword(params,
				new RequestCallback() {
					@Override
					public void onSuccess(int action, Object msg) {
						dismiss();
						// The resource name is first turned into an id, which is then resolved to
						// the message text.
						String resetsuccess = activity
								.getString(resourceTools
										.getString("unifylogin_loginhelp_reset_success"));
						Toast.makeText(activity, resetsuccess,
								Toast.LENGTH_SHORT).show();
						// 另一个UI回调处理 和账号密码回调处理
						UnifyLoginDialogManger.closeAlldialog();
						if (settingCallback != null) {
							settingCallback.onSuccess(msg);
						}
							HashMap<String, Object> map = new HashMap<String, Object>(2);
							map.put("username", phoneNumber);
							map.put("password", passwd);
							// Right after a reset, a login runs with the phone number as username
							// and the new password, after all dialogs were closed above.
							UnifyLoginApi.login(activity, 7, map);

					}

					@Override
					public void onFail(int action, Object msg) {

						// Reads the failure message as a JSON Response to show its desc; if
						// parsing throws, the raw message text is shown instead.
						try {
							Gson gson = new Gson();
							UnifyLoginRequest.Response errors = gson.fromJson(
									msg.toString(),
									UnifyLoginRequest.Response.class);
							Toast.makeText(activity,
									"操作失败：" + errors.desc,
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
							if (msg != null && msg.toString() != null) {
								Toast.makeText(activity,
										"操作失败：" + msg.toString(),
										Toast.LENGTH_LONG).show();
							}
						}

						// In the online-game mode with UI, only the loading bar closes, the
						// dialogs stay open and the callback is not told. Otherwise the callback
						// gets the failure and every dialog is closed.
						if (UnifyLoginCache.get().isOnlineGame()
								&& !UnifyLoginCache.get().getNotUI()) {
							LoadingDialogUtil.getInstance().closeLoadingBar();
						} else {
							if (settingCallback != null) {
								settingCallback.onFail(msg);
							}
							UnifyLoginDialogManger.closeAlldialog();
						}
					}
				});
	}

}
