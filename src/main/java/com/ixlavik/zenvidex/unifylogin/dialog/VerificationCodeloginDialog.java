/*
 * Collects a phone verification code through a PassView and, once the code is fully entered, sends
 * it to one of five server flows chosen by CodeType: bind, login, password-reset check, phone
 * replacement or bind check. Building the dialog starts a 60-second countdown. When the countdown
 * ends, the tips text becomes a clickable retry that asks for a new code and starts a fresh
 * countdown. Each flow shows the shared loading bar while its request runs, then reports to the
 * UnifyLoginListener or SettingCallback and closes this or all login dialogs. Dismissing the
 * dialog cancels every live countdown.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.OnPasswordInputFinish;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.view.PassView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 统一登录手机号验证
 */
public class VerificationCodeloginDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private TextView phoneNumberTextView;
    private TextView codeTipsTextView;
    private LinearLayout editLayount;
    private Button passwdLoginButton;
    private PassView passView;
    private ImageView backButton;
    private ImageView closeButton;
    private String phoneNumber;
    private UnifyLoginListener unifyLoginListener;
    /**
     * Only assigned here; none of the methods in this class read or change it.
     */
    private int state = 0;
    private boolean autoNext = false;
    /**
     * Countdown length in milliseconds (60 * 1000 = 60000). Both the first countdown and every
     * restarted one use it, ticking once per 1000 ms.
     */
    private long futureTime = 60 * 1000;
    /**
     * True while a countdown runs. onFinish sets it to false, and only then does a tap on the tips
     * text request a new code; the tap handler sets it back to true.
     */
    private boolean waitstatus = true;
    /**
     * Stays at login when the constructor takes no type. It picks the request in requestBytype,
     * the password button's visibility, and the code kind sent to accountGetcode.
     */
    private CodeType type = CodeType.login;
    /**
     * Passed to accountGetcode. In bindrequest it adds bind_replace=1 and, after success, drops
     * the matching local account.
     */
    private boolean extend = false;
    private boolean mIsRetrieve = false; // 是否正在找回密码操作中
    private boolean mIsShouldHidePasswordButton = false; // 是否需要隐藏密码登录按钮
    private SettingCallback settingCallback;

    /**
     * When true, a failed bind whose code is neither 2012 nor 2013 cancels the listener and closes
     * the dialog instead of leaving it open for another try.
     */
    private boolean isFromVerifyID;            // 判断是否是VerifyID校验触发的

    /**
     * The countdown started by initView. onDismiss cancels it so its callbacks stop touching the
     * views.
     */
    private VerificationCodeCountDownTimer mInitVerificationCodeCountDownTimer;
    /**
     * Holds the countdown from the latest retry tap; onDismiss cancels the one stored here.
     */
    private VerificationCodeCountDownTimer mRestartVerificationCodeCountDownTimer;

    public VerificationCodeloginDialog(Context context, CodeType type, String number, SettingCallback callback) {
        super(context);
        // The layout must be set before initView, which looks up views in it by id. This
        // constructor leaves unifyLoginListener null, so flows that call the listener without a
        // null check depend on the other constructors.
        setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
        this.type = type;
        this.phoneNumber = number;
        settingCallback = callback;
        // initView reads type and phoneNumber, so both are assigned before this call.
        initView();
    }

    public VerificationCodeloginDialog(Context context, CodeType type, String number,
                                       UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
        this.type = type;
        this.phoneNumber = number;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    public VerificationCodeloginDialog(Context context, CodeType type, boolean extend, String number,
                                       UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
        this.type = type;
        this.extend = extend;
        this.phoneNumber = number;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * Type stays at its default of login.
     */
    public VerificationCodeloginDialog(Context context, String number, UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
        this.phoneNumber = number;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    public VerificationCodeloginDialog(Context context, boolean isShouldHidePasswordButton, String phone, boolean isRetrieve, UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
        // Assigned before initView because initView decides from it whether the password-login
        // button is shown.
        mIsShouldHidePasswordButton = isShouldHidePasswordButton;
        this.phoneNumber = phone;
        this.mIsRetrieve = isRetrieve;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    // 标记是否是VerifyID校验触发
    public void setIsFromVerifyID() {
        // Must be called before the code is submitted; only bindrequest's failure path reads the
        // flag.
        this.isFromVerifyID = true;
    }

    private void initView() {
        setOnDismissListener(this);
        ULog.i("verificationCodeType ===> " + type);
        editLayount = (LinearLayout) findViewAndsetOnClickListener("unifylogin_phonelogin_check_phone_edit_layout", null);
        phoneNumberTextView = (TextView) findViewAndsetOnClickListener("unifylogin_phonelogin_check_phone", null);
        codeTipsTextView = (TextView) findViewAndsetOnClickListener("unifylogin_phonelogin_check_phone_second", this);
        backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        passwdLoginButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_use_passwd"));

        // An 11-character number is masked, for example 12345678901 becomes 123****8901. Numbers
        // of any other length are shown in full, and a null number shows only the label.
        if (phoneNumber != null) {
            if (!TextUtils.isEmpty(phoneNumber) && (phoneNumber.length() == 11)) {
                String hidePhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
                phoneNumberTextView.setText(activity.getResources().getString(resourceTools.getString("unifylogin_phone_login_number")) + "  " + hidePhone);
            } else {
                phoneNumberTextView.setText(activity.getResources().getString(resourceTools.getString("unifylogin_phone_login_number")) + "  " + phoneNumber);
            }

        } else {
            phoneNumberTextView.setText(activity.getResources().getString(resourceTools.getString("unifylogin_phone_login_number")));
        }
        // The PassView is created in code and added to the layout container. Its finish callback
        // is what submits the code, so no submit button is involved.
        passView = new PassView(activity);
        editLayount.addView(passView);
        passView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                requestBytype();
            }
        });
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The close button is always hidden here, so its click branch runs only if other code
        // makes it visible.
        closeButton.setVisibility(View.GONE);
        passwdLoginButton.setOnClickListener(this);
        // The password-login button appears only when all three hold: the type is login, the
        // server switch setpassword_switch equals 1, and the caller did not ask to hide it.
        if (type.name().equals(CodeType.login.name()) && SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch() == 1 && !mIsShouldHidePasswordButton) {
            passwdLoginButton.setVisibility(View.VISIBLE);
        } else {
            passwdLoginButton.setVisibility(View.GONE);
        }
        // The first countdown starts as soon as the dialog is built, not when it is shown, which
        // assumes a code was just sent.
        mInitVerificationCodeCountDownTimer = new VerificationCodeCountDownTimer(futureTime, 1000);
        mInitVerificationCodeCountDownTimer.start();

        DlogHelper.CustomEventPoint("IDSTLG02000301", "type", type.toString(), null);
    }

    private void showSoftInputFromWindow(final Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The timer task cancels its own Timer, so the keyboard request runs once, 300 ms after
        // focus is requested.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 300);/* 延时自动弹出软键盘 */
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ULog.i("verificationCodeDialog ===> onClink: " + id);
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {
            // Backing out of a login while no login result is stored falls back to a guest login.
            // This happens only when the game is not online or runs without UI.
            if (type == CodeType.login && AccountManager.getInstance().getUnifyLoginResult() == null) {
                ULog.d("取消登录");
                if (!UnifyLoginCache.get().isOnlineGame() || UnifyLoginCache.get().getNotUI()) {
                    UnifyLoginHelper.getInstance().guestLogin(activity, true, unifyLoginListener);
                }
            }
            DlogHelper.CustomEventPoint("IDSTLG02000302", "type", type.toString(), null);
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {
            if (unifyLoginListener != null) {
                unifyLoginListener.onCancel();
            }
            UnifyLoginDialogManger.closeAlldialog();
            dismiss();
            DlogHelper.CustomEventPoint("IDSTLG02000012", "login_type", "2", null);
        } else if (id == resourceTools.getid("unifylogin_phonelogin_check_phone_second")) {
            if (!waitstatus) {
                codeTipsTextView.setClickable(false);
                requestCode();
                mRestartVerificationCodeCountDownTimer = new VerificationCodeCountDownTimer(futureTime, 1000);
                mRestartVerificationCodeCountDownTimer.start();
                codeTipsTextView.setTextColor(Color.parseColor("#A4A6AA"));
                waitstatus = true;
            }
        } else if (id == resourceTools.getid("unifylogin_phonelogin_use_passwd")) {
            // The password dialog gets the same number and listener, so the login result still
            // reaches the caller.
            PasswdloginDialog passwdloginDialog = new PasswdloginDialog(activity, phoneNumber, unifyLoginListener);
            passwdloginDialog.show();
            dismiss();
        }
    }

    /**
     * Called when the PassView reports that input is complete. Each CodeType maps to one request
     * method, and any type not listed uses the login request.
     */
    private void requestBytype() {
        switch (type) {
            case bind:
                bindrequest();
                break;
            case login:
                request();
                break;
            case resetpasswd:
                checkcode();
                break;
            case replace:
                replace();
                break;
            case check_bind:
                checkBind();
                break;
            default:
                request();
                break;
        }
    }

    private void bindrequest() {
        ULog.i("verificationCodeType ===> bindrequest");
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> params = new HashMap<String, String>();
        // The device id, phone number and entered code all go in the bind request. bind_replace is
        // added only when extend is set.
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("mobile", phoneNumber);
        params.put("code", getEditText());
        if (extend) {
            params.put("bind_replace", "1");
        }
        UnifyLoginRequest.getInstance().accountBind(params, new RequestCallback() {

            @Override
            public void onSuccess(int code, Object object) {
                ULog.i("verificationCodeType ===> bindrequest.onSuccess.code is " + code);
                if (extend) {
                    // With extend, the first stored local account whose player phone matches this
                    // number is removed. The loop stops after one match, so later duplicates stay.
                    for (UnifyLoginResult acc : LocalAccounts.getInstance().getUnifyLoginResultList()) {
                        if (phoneNumber != null && phoneNumber.equals(acc.player.phone)) {
                            LocalAccounts.getInstance().removeAccount(acc);
                            break;
                        }
                    }
                }
                // getUid returns an empty string if the response does not parse. That empty uid is
                // still written to the account.
                String uid = getUid(object);

                LoadingDialogUtil.getInstance().closeLoadingBar();
                AccountManager.getInstance().updateLocalphone(phoneNumber);
                AccountManager.getInstance().updateUid(uid);
                // The listener gets a UserInfo rebuilt after the phone and uid updates, so it
                // carries the new binding.
                unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
                UnifyLoginDialogManger.closeAlldialog();
                dismiss();
            }

            @Override
            public void onFail(int code, Object error) {
                ULog.i("verificationCodeType ===> bindrequest.onFail.code is " + code);
                LoadingDialogUtil.getInstance().closeLoadingBar();
                showServerErrorMessage(code, error);

                // The input is cleared on every failure, so the user must type the whole code
                // again.
                clearEditText();

                // 获取验证码校验失败，处理
                if (isFromVerifyID && code != 2013 && code != 2012) {
                    if (unifyLoginListener != null) {
                        unifyLoginListener.onCancel();
                    }
                    dismiss();
                }
            }

        });
    }

    /**
     * Code -1 means the error object is shown as plain text. Any other code has its error parsed
     * by getResult, and the desc field is shown.
     */
    private void showServerErrorMessage(int code, Object error) {
        if (code != -1) {
            UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
            Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void request() {
        ULog.i("verificationCodeType ===> request");
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // mIsRetrieve is read when the request is made, so setRetrieve must come before the code
        // is entered.
        UnifyLoginHelper.getInstance().phoneLogin(activity, phoneNumber, getEditText(), mIsRetrieve, new InternalUnifyLoginListener() {

            @Override
            public void loginSuccess(UserInfo userInfo) {
                ULog.i("verificationCodeType ===> request.loginSuccess");
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UnifyLoginDialogManger.closeAlldialog();
                dismiss();
                // Dialogs are closed before the result is passed on. The userInfo argument is
                // ignored in favour of a freshly created UserInfo.
                super.loginSuccess(UserInfo.createUserInfo());
            }

            @Override
            public void loginFail(int code, String error) {
                ULog.i("verificationCodeType ===> request.loginFail");
                clearEditText();
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // For 2028 the dialog shows the server text, closes, and reports 100104 to the
                // caller's listener instead of the server code. Other codes go to codeErrorAlert
                // first, and the base listener's loginFail runs only when that does not handle
                // them.
                if (code == 2028 && unifyLoginListener != null) {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                    dismiss();
                    unifyLoginListener.loginFail(100104, error);
                } else if (!codeErrorAlert(code, error)) {
                    super.loginFail(code, error.toString());
                }
            }

        });

    }

    private void checkcode() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("code", getEditText());
        UnifyLoginRequest.getInstance().accountcheckcode(params, new RequestCallback() {

            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                if (settingCallback != null) {
                    // The code is read again from the PassView here; the success path never clears
                    // it, so the password dialog gets the code that was just checked.
                    SetPasswdDialog setPasswdDialog = new SetPasswdDialog(activity, phoneNumber, getEditText(),
                            settingCallback);
                    setPasswdDialog.show();
                } else {
                    // Without a caller callback, a default one is used that only toasts the
                    // reset-success text; failure and cancel do nothing.
                    SetPasswdDialog setPasswdDialog = new SetPasswdDialog(activity, phoneNumber, getEditText(),
                            new SettingCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    String resetsuccess = activity.getString(resourceTools
                                            .getString("unifylogin_loginhelp_reset_success"));
                                    Toast.makeText(activity, resetsuccess, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onFail(Object errorMessage) {
                                }

                                @Override
                                public void onCancel(Object message) {
                                }
                            });
                    setPasswdDialog.show();
                }
                // This dialog closes only after the password dialog is shown, so the flow
                // continues in that dialog.
                dismiss();
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                clearEditText();
                showServerErrorMessage(code, error);
            }

        });
    }

    private void checkBind() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountCheckBind(phoneNumber, getEditText(), new RequestCallback() {

            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();
                // Success passes null instead of a UserInfo, so listeners must accept a null
                // argument.
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginSuccess(null);
                }
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                clearEditText();
                if (code != -1) {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                }
                if (unifyLoginListener != null) {
                    // The server code and raw error text are forwarded unchanged, after the same
                    // toast that showServerErrorMessage would show.
                    unifyLoginListener.loginFail(code, error.toString());
                }
            }

        });
    }

    private String getEditText() {
        // This is the current PassView content; clearEditText empties it after failures.
        return passView.getStrPassword();
    }

    private void requestCode() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // Asks the server to send a new code of the current type for this number. The input is
        // cleared whether the request succeeds or fails, so an old partial code cannot be
        // submitted.
        UnifyLoginRequest.getInstance().accountGetcode(type.name(), extend, phoneNumber, new RequestCallback() {

            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                clearEditText();
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                clearEditText();
                if (code != -1) {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void replace() {
        // Unlike the other flows, this request shows no loading bar.
        UnifyLoginRequest.getInstance().accountReplacephone(UnifyLoginCache.get().getNudid(), phoneNumber,
                getEditText(), new RequestCallback() {

                    @Override
                    public void onSuccess(int code, Object object) {
                        // On success all login dialogs are closed and the stored phone is updated
                        // before the listener hears the new UserInfo.
                        UnifyLoginDialogManger.closeAlldialog();
                        AccountManager.getInstance().updateLocalphone(phoneNumber);
                        Log.d("UnifyAccount", "replace ==> success");
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
                        }
                    }

                    @Override
                    public void onFail(int code, Object error) {
                        clearEditText();
                        Log.d("UnifyAccount", "replace ==> fail code=" + code + ", error=" + error.toString());
                        showServerErrorMessage(code, error);
                    }

                });
    }

    private void clearEditText() {
        passView.clearall();
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show, so the dialog fills the screen with
        // no decor padding.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Drives the retry label. Each tick shows whole seconds left, and finishing turns the label
     * into an active retry link.
     */
    class VerificationCodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerificationCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Blue text, clickable set to true and waitstatus set to false together re-enable the
            // retry tap in onClick.
            codeTipsTextView.setText(activity.getResources().getString(
                    resourceTools.getString("unifylogin_verificationcode_retry")));
            codeTipsTextView.setTextColor(Color.parseColor("#4A90E2"));
            codeTipsTextView.setClickable(true);
            waitstatus = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("test", millisUntilFinished + "---------");
            // The seconds are rounded down by integer division: 42800 ms left shows "42S".
            codeTipsTextView.setText(activity.getResources().getString(
                    resourceTools.getString("unifylogin_verificationcode_wait"))
                    + " " + millisUntilFinished / 1000 + "S");

        }

    }

    /**
     * Returns true when it has already told the user about the error, so request skips the base
     * listener's loginFail. Codes 2012, 2013, 2024 and 2025 show the parsed server text on the UI
     * thread, -1 shows the raw text, and any other code or a thrown exception returns false.
     */
    private boolean codeErrorAlert(int code, Object error) {
        boolean result;
        try {
            if (code == 2012 || code == 2013 || code == 2024 || code == 2025) {
                final UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                    }
                });
                result = true;
                ULog.i("verificationCodeType ===> codeErrorAlert.true");
            } else if (code == -1) {
                Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                result = true;
            } else {
                ULog.i("verificationCodeType ===> codeErrorAlert.false-1.code: " + code + "  error: " + error);
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ULog.i("verificationCodeType ===> codeErrorAlert.false-2.code: " + code);
            result = false;
        }
        return result;
    }


    /**
     * Expects a JSON string with a result object holding uid. A Long, String or Integer uid is
     * turned into text; for example {"result":{"uid":123}} gives Integer 123, so the result is
     * "123". Any other type, or a parse or cast failure, leaves the empty string.
     */
    private String getUid(Object object) {
        String uid = "";
        try {
            String objectString = (String) object;
            JSONObject jsonObject = new JSONObject(objectString);
            JSONObject result = (JSONObject) jsonObject.get("result");
            Log.d("UnifyAccount", "result.get(\"uid\").getClass() : " + result.get("uid").getClass());
            if (result.get("uid") instanceof Long) {
                uid = Long.toString((Long) result.get("uid"));
            } else if (result.get("uid") instanceof String) {
                uid = (String) result.get("uid");
            } else if (result.get("uid") instanceof Integer) {
                uid = Integer.toString((Integer) result.get("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Sets the retrieve flag that request passes to phoneLogin. It has an effect only if called
     * before the code is submitted.
     */
    public void setRetrieve(boolean mIsRetrieve) {
        this.mIsRetrieve = mIsRetrieve;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            // Both countdowns are cancelled and cleared, so no onTick or onFinish updates the
            // views of a dismissed dialog. The try keeps a cancel failure from breaking the
            // dismiss.
            if (mInitVerificationCodeCountDownTimer != null) {
                // 全部的计时器都需要在此处进行判定处理
                mInitVerificationCodeCountDownTimer.cancel();
                mInitVerificationCodeCountDownTimer = null;
            }
            if (mRestartVerificationCodeCountDownTimer != null) {
                mRestartVerificationCodeCountDownTimer.cancel();
                mRestartVerificationCodeCountDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
