/*
 * Lets a user whose account already has a phone number enter a new number to replace it. On
 * creation it reads the current number from the stored login result, formats it through JoUtils
 * and shows it in an HTML-styled line. Pressing Next checks the new number's shape, shows a
 * loading bar and requests a verification code. On success it opens a VerificationCodeloginDialog
 * with the same code type, whose outcome is relayed to the optional UnifyLoginListener. Every
 * response path closes the loading bar.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

public class VerifyBindPhoneDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Sent as its name() string to the code request and passed as the enum to the verification
	 * dialog, so both steps use the same code type.
	 */
	private CodeType mOptType = CodeType.replace; //更换手机标识

	private ImageView mBackIv, mCloseIv;
	private EditText mPhoneEt;
	private Button mNextBtn;
	private TextView mPhoneOldEt;
	private String mPhoneOldNumber;
	/**
	 * May be null when the one-argument constructor is used; each call on it is null-checked.
	 */
	private UnifyLoginListener mUnifyLoginListener;

	public VerifyBindPhoneDialog(Context context) {

		this(context, null);
	}
	
	public VerifyBindPhoneDialog(Context context, UnifyLoginListener l){
		super(context);
		// The layout must be set before initView, because initView looks its views up by id in it.
		setLayoutByName("unifylogin_validate_new_phone_dialog", "unifylogin_validate_new_phone_land_dialog");
		mUnifyLoginListener = l;
		initView();

	}

	private void initView() {

		mBackIv = (ImageView)findViewAndsetOnClickListener("unifylogin_validate_new_phone_back", this);
		mCloseIv = (ImageView)findViewAndsetOnClickListener("unifylogin_validate_new_phone_close", this);
		mPhoneEt = (EditText)findViewById(resourceTools.getid("unifylogin_validate_new_phone_edittext"));
		mNextBtn = (Button)findViewAndsetOnClickListener("unifylogin_validate_new_phone_next", this);
		mPhoneOldEt = (TextView)findViewById(resourceTools.getid("unifylogin_validate_new_phone_current"));

		// Requires an existing login result with an account; the raw number is kept, and only the
		// JoUtils-formatted form is shown.
		mPhoneOldNumber = AccountManager.getInstance().getUnifyLoginResult().account.phone;
		String phoneOldNumber = JoUtils.handlerPhoneNumber(mPhoneOldNumber);
		// %1$s takes the formatted number, and Html.fromHtml turns the font tag into a coloured
		// span for the TextView.
		String phoneOldContent = String.format("当前的手机号码为 <font color=#64769D>%1$s</font>，", phoneOldNumber);
		mPhoneOldEt.setText(Html.fromHtml(phoneOldContent));

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if(id ==resourceTools.getid("unifylogin_validate_new_phone_back")){
			dismiss();
		}else if(id ==resourceTools.getid("unifylogin_validate_new_phone_close")){
			dismiss();
		}else if(id ==resourceTools.getid("unifylogin_validate_new_phone_next")){
			String phoneNumber = mPhoneEt.getText().toString();
			// Accepts only 11 characters that start with "1": "13800000000" passes, while
			// "1380000000" (10 characters) or "23800000000" shows the check toast and sends
			// nothing.
			if(phoneNumber.length()!=11|| !phoneNumber.startsWith("1")){
				Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
				return;
			}
			getVerifyCode(phoneNumber);
		}
	}


	private void getVerifyCode(final String phoneNumber) {

		// This loading bar stays up until a callback closes it; both onSuccess and every onFail
		// branch do so.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		
		UnifyLoginRequest.getInstance().accountGetcode(mOptType.name(), phoneNumber, new RequestCallback() {

			@Override
			public void onSuccess(int status, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				showVerifyCodeView(phoneNumber);
				
			}

			@Override
			public void onFail(int status, Object object) {
				if (status == 2006) {  //已注册的账号操作(获取验证码)
					// With the select-dialog option on and no phone bound, it closes the loading
					// bar and returns without any toast.
					if (UnifyLoginCache.get().showSelectDialog() && !AccountManager.getInstance().isBindPhone()) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						return;
					}
					if (AccountManager.getInstance().isBindPhone()) {
						
						JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
					} else {
						JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
					}
				} else if(status == 2007) {  //手机号错误
					showText(resourceTools.getString("unifylogin_phone_error_for_help"));
				} else if(status !=-1) {
					UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(object.toString());
					Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
				}
				LoadingDialogUtil.getInstance().closeLoadingBar();
				
			}
		});
	}
	
	private void showVerifyCodeView(final String phoneNumber){

		// On success the nested dialog dismisses this one and then forwards the user info. On
		// failure it only forwards the error, so this dialog stays open for another try.
		VerificationCodeloginDialog verificationCodeloginDialog =	new VerificationCodeloginDialog(activity, mOptType, phoneNumber,
				new InternalUnifyLoginListener() {


					@Override
					public void loginSuccess(UserInfo userInfo) {

						Log.d("Debug","ValidateUsedPhoneDialog_loginSuccess");
						dismiss();
						if(mUnifyLoginListener!=null){
							mUnifyLoginListener.loginSuccess(userInfo);
						}

					}

					@Override
					public void loginFail(int status, String errorMessage) {
						if(mUnifyLoginListener!=null){
							mUnifyLoginListener.loginFail(status, errorMessage);
						}
					}

				});
		verificationCodeloginDialog.show();
	}


}
