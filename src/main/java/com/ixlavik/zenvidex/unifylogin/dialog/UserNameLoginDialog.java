/*
 * Collects a user name and password in a dialog, signs in through UnifyLoginHelper and passes the
 * outcome to an optional UnifyLoginListener. Building the view focuses the name field, opens the
 * soft keyboard after a short delay, and shows the close button only when AccountManager already
 * holds a login result. One onClick handles back, close, login and the trouble link. Back only
 * dismisses; close also cancels and shuts every login dialog through UnifyLoginDialogManger; login
 * checks the input and sends the request; trouble opens LoginHelpDialog.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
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
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.util.Timer;
import java.util.TimerTask;

public class UserNameLoginDialog extends BaseDialog implements View.OnClickListener {

    private TextView troubleTextView;
    private EditText userNameeditText;
    private EditText passwdeditText;
    private Button loginButton;
    private UnifyLoginListener unifyLoginListener;
    private Layout userNamelayout;
    private ImageView backButton;
    private ImageView closeButton;

    /**
     * Builds the dialog without a listener, so a successful login only dismisses it and close
     * notifies no one.
     */
    public UserNameLoginDialog(Context activity) {
        super(activity);
        setLayoutByName("unifylogin_by_username_dialog", "unifylogin_by_username_land_dialog");
        initView();
    }

    /**
     * The listener is stored after initView, which works because initView never reads it; it is
     * used only by click handling and the login callbacks.
     */
    public UserNameLoginDialog(Context activity, UnifyLoginListener listener) {
        super(activity);
        setLayoutByName("unifylogin_by_username_dialog", "unifylogin_by_username_land_dialog");
        initView();
        this.unifyLoginListener = listener;
    }

    private void initView() {
        userNameeditText = (EditText) findViewById(resourceTools.getid("unifylogin_username_name"));
        passwdeditText = (EditText) findViewById(resourceTools.getid("unifylogin_username_passwd"));
        backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        loginButton = (Button) findViewById(resourceTools.getid("unifylogin_username_login"));
        // The trouble link gets its click listener through the BaseDialog helper instead of a
        // separate setOnClickListener call.
        troubleTextView = (TextView) findViewAndsetOnClickListener("unifylogin_username_login_trouble", this);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showSoftInputFromWindow(activity, userNameeditText);
        userNameeditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwdeditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Hands the name field to the editText field inherited from BaseDialog.
        editText = userNameeditText;
        // The close button cancels the whole login flow, so it is offered only when a login result
        // already exists. Otherwise it is INVISIBLE, which keeps its layout space.
        if (AccountManager.getInstance().getUnifyLoginResult() != null) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示点击输入键盘
     */
    private void showSoftInputFromWindow(Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The Timer delays the keyboard request by 300 ms, giving the dialog time to appear. The
        // task cancels its own timer on its first run, so it fires only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // Back only dismisses this dialog; other dialogs and the listener are not touched.
        if (v.getId() == resourceTools.getid("unifylogin_phonelogin_back")) {
            dismiss();
        } else if (v.getId() == resourceTools.getid("unifylogin_phonelogin_close")) {
            // Close dismisses this dialog, notifies onCancel, closes all login dialogs and then
            // logs a custom event with login_type 3.
            dismiss();
            if (unifyLoginListener != null) {
                unifyLoginListener.onCancel();
            }
            UnifyLoginDialogManger.closeAlldialog();
            DlogHelper.CustomEventPoint("IDSTLG02000012", "login_type", "3", null);
        } else if (v.getId() == resourceTools.getid("unifylogin_username_login")) {
            String name = userNameeditText.getText().toString();
            String passwd = passwdeditText.getText().toString();
            // An empty name or an empty password shows the same error toast and returns before any
            // request is sent. Input made only of spaces is not empty and gets through.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_account_password_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(passwd)) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_account_password_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            UnifyLoginHelper.getInstance().loginByUserName(activity, name, passwd,
                    new InternalUnifyLoginListener() {
                        @Override
                        public void loginSuccess(UserInfo userInfo) {
                            // On success the user info goes to the listener before the dialog is
                            // dismissed.
                            if (unifyLoginListener != null) {
                                unifyLoginListener.loginSuccess(userInfo);
                            }
                            dismiss();
                        }

                        @Override
                        public void loginFail(int resultCode, String data) {
                            /**
                             * 2001	帐号或密码错误
                             */
                            if (resultCode == 2001) {
                                showText(resourceTools.getString("unifylogin_account_password_error"));
                            } else if (resultCode == -1) {
                                Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                UnifyLoginRequest.Response m = UnifyLoginRequest.getInstance().getResult(data.toString());
                                Toast.makeText(activity, m.desc, Toast.LENGTH_SHORT).show();
                            }
                            // For an online game with UI enabled, only the loading bar is closed;
                            // otherwise the inherited loginFail of InternalUnifyLoginListener
                            // handles the failure.
                            if (UnifyLoginCache.get().isOnlineGame() && !UnifyLoginCache.get().getNotUI()) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                            } else {
                                super.loginFail(resultCode, data.toString());
                            }
                        }
                    });
        } else if (v.getId() == resourceTools.getid("unifylogin_username_login_trouble")) {
            // Opens the help dialog on top without dismissing this one.
            LoginHelpDialog loginHelpDialog = new LoginHelpDialog(activity);
            loginHelpDialog.show();
        }
    }

}
