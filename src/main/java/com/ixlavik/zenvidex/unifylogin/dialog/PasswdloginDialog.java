/*
 * Asks for the password of a phone number passed in by the caller and signs in with it. It also
 * offers a switch to verification-code login and a help dialog. The constructors pick a layout by
 * name and call initView, which binds the widgets, routes clicks to onClick and raises the
 * keyboard on the password field. onClick dispatches on view id, and the login branch sends phone
 * and password to UnifyLoginHelper with an inner result listener.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.util.Timer;
import java.util.TimerTask;

public class PasswdloginDialog extends BaseDialog implements View.OnClickListener {
	private String phoneNumber;
	private EditText passwdEditText;
	private ImageView backButton;
	private ImageView closeButton;
	private Button loginButton;
	private Button verificationCodeButton;
	private TextView troubleTextView;
	private UnifyLoginListener unifyLoginListener;
	
	
	
	/**
	 * Leaves phoneNumber and unifyLoginListener null; the close branch checks the listener before
	 * calling onCancel.
	 */
	public PasswdloginDialog(Context context) {
		super(context);
		setLayoutByName("unifylogin_by_passwd_dialog","unifylogin_by_passwd_land_dialog");
		initView();
	}
	
	public PasswdloginDialog(Context context,String phoneNumber, UnifyLoginListener unifyLoginListener) {
		super(context);
		setLayoutByName("unifylogin_by_passwd_dialog","unifylogin_by_passwd_land_dialog");
		this.phoneNumber = phoneNumber;
		this.unifyLoginListener = unifyLoginListener;

		initView();
	}

	private void initView() {
		passwdEditText = (EditText) findViewById(resourceTools.getid("unifylogin_phonelogin_check_phone_edit"));
		backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
		closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
		loginButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_login"));
		verificationCodeButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_use_verification_code"));
		troubleTextView = (TextView) findViewAndsetOnClickListener("unifylogin_username_login_trouble", this);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		verificationCodeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		//进入之后立即显示软键盘
		showSoftInputFromWindow(activity,passwdEditText);
		passwdEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);//设置不出现全屏的状况，否则按钮的点击区域过去
		//对这个对话框扩展的有用
		editText=passwdEditText;
	}
	
	/**
	 * Focuses the field at once and shows the keyboard from a Timer thread 300 ms later. The task
	 * cancels its own timer, so the thread ends after this single run.
	 */
	private void showSoftInputFromWindow(Activity context, final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		final Timer ti = new Timer();
		ti.schedule(new TimerTask(){
			@Override
			public void run() {
				ti.cancel();
				InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}			
		}, 300);
	}
	
	@Override
	public void onClick(View v) {
		int clickID = v.getId();
		// Back closes only this dialog and calls no listener.
		if (clickID == resourceTools.getid("unifylogin_phonelogin_back")) {
			dismiss();
		}else if (clickID == resourceTools.getid("unifylogin_phonelogin_close")) {
			// Close reports a cancel to the caller, then closes every login dialog through the
			// manager, not just this one.
			if(this.unifyLoginListener != null){
				unifyLoginListener.onCancel();
			}
			UnifyLoginDialogManger.closeAlldialog();
			dismiss();
			DlogHelper.CustomEventPoint("IDSTLG02000012","login_type","1", null);
		}else if (clickID == resourceTools.getid("unifylogin_phonelogin_use_verification_code")) {
			
			// Passes on the same phone and listener so a later result still reaches the original
			// caller.
			VerificationCodeloginDialog verificationCodeloginDialog = new VerificationCodeloginDialog(activity,
					phoneNumber,unifyLoginListener);
			verificationCodeloginDialog.show();
			dismiss();
		}else if (clickID == resourceTools.getid("unifylogin_phonelogin_login")) {
			UnifyLoginHelper.getInstance().loginByPhonePasswd(activity, phoneNumber, passwdEditText.getText().toString(), new InternalUnifyLoginListener(){

				// Closes all login dialogs, passes the user to the base listener, then dismisses
				// this one.
				public void loginSuccess(final UserInfo userInfo) {
						UnifyLoginDialogManger.closeAlldialog();
						super.loginSuccess(userInfo);
						dismiss();
				}
				public void loginFail(int code, String msg) {
					// In an online game with UI allowed, the failure text is parsed and its desc
					// shown as a toast, and the loading bar closes. The dialog stays open for
					// another try; otherwise the base loginFail handles it.
					if (UnifyLoginCache.get().isOnlineGame() && !UnifyLoginCache.get().getNotUI()) {
						UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(msg.toString());
						Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
						LoadingDialogUtil.getInstance().closeLoadingBar();
					}else{
						super.loginFail(code, msg.toString());
					}
				}
			});
			

		}else if (clickID == resourceTools.getid("unifylogin_username_login_trouble")) {
			// Help opens on top without dismissing this dialog.
			LoginHelpDialog loginHelpDialog = new LoginHelpDialog(activity,phoneNumber);
			loginHelpDialog.show();
		}
		
		
	}
	
}
