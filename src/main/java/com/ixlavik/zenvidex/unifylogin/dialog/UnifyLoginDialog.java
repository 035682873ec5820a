/*
 * Shows the main login dialog, which offers phone verification code, one-tap guest, username,
 * WeChat and QQ login, and sends the user into the matching sub-dialog or helper call. Each path
 * takes a callback whose success branch reports a login event, dismisses this dialog and usually
 * closes all tracked dialogs through UnifyLoginDialogManger. A guest login that fails with code 1
 * carries the phones already bound to the game, which leads to prompts that offer
 * verification-code login for one of those phones or, after a second confirmation, guest access
 * anyway. Phone login is gated by the agreement flag isAgree, which setAgreeClicks and
 * changeSecret keep in step with a checkbox icon. The third-party entries are shown only when the
 * app is installed and the server switch and PropertyManager.hideType allow it.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.PropertyManager;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.Utils.ULog;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.QQUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every button and area registered in initView by comparing the view id against
 * ids looked up by resource name.
 */
public class UnifyLoginDialog extends BaseDialog implements View.OnClickListener {
    // 返回按钮
    private ImageView backButton;
    // 关闭按钮
    private ImageView closeButton;
    // 下一步按钮
    private Button nextButton;

    /**
     * Clickable areas for the four other login routes; their visibility is decided in
     * setWecahtAndQQVisible and then overridden by setVisibilityWitchSwitch.
     */
    private View fastlogin;
    private View usernamelogin;
    private View wechatlogin;
    private View qqlogin;

    private ImageView ivAgree;
    private TextView tvAgree, tvSecret;
    /**
     * Agreement state; it starts true, is reset to true by setAgreeClicks, and must be true before
     * the next button sends a phone number.
     */
    private boolean isAgree = true;

    /**
     * May be null when the single-argument constructor is used, so the fast-login and close paths
     * check it before calling it.
     */
    private UnifyLoginListener unifyLoginListener;

    private EditText phoneEditText; // 输入电话号码 editText

    /**
     * Decides both whether the back button is shown and which scene value reportShowLoginView
     * sends.
     */
    private boolean isfromAccounts = false; // 是否从账户信息打开的登录页面

    /**
     * Builds the dialog without a listener, so unifyLoginListener stays null and the listener
     * calls guarded by null checks are skipped.
     */
    public UnifyLoginDialog(Context context) {
        super(context);
        this.initView();

    }

    public UnifyLoginDialog(Context context, UnifyLoginListener unifyLoginListener) {
        super(context);
        this.unifyLoginListener = unifyLoginListener;
        this.initView();
        try {
            // Marks in the cache that a welcome dialog should be shown; the try/catch keeps a
            // failure here from aborting construction after the views are already set up.
            UnifyLoginCache.get().setShowWelcomeDialog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isfromAccounts is assigned before initView because initView reads it to set the back
     * button's visibility.
     */
    public UnifyLoginDialog(Context context, boolean isfromAccounts, UnifyLoginListener unifyLoginListener) {
        super(context);
        this.isfromAccounts = isfromAccounts;
        this.unifyLoginListener = unifyLoginListener;
        this.initView();
    }

    private void initView() {
        // Passes two layout names, one portrait and one landscape by their names; the base dialog
        // picks the layout, and every findViewById below depends on it having been set first.
        this.setLayoutByName("unifylogin_login_dialog", "unifylogin_login_land_dialog");
        phoneEditText = findViewById(resourceTools.getid("unifylogin_phonelogin_edittext"));
        backButton = findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        nextButton = findViewById(resourceTools.getid("unifylogin_phonelogin_next"));

        fastlogin = findViewById(resourceTools.getid("unifylogin_fast_login_area"));
        usernamelogin = findViewById(resourceTools.getid("unifylogin_username_login_area"));
        wechatlogin = findViewById(resourceTools.getid("unifylogin_wechat_login_area"));
        qqlogin = findViewById(resourceTools.getid("unifylogin_qq_login_area"));

        ivAgree = findViewById(resourceTools.getid("iv_unifylogin_agree"));
        tvAgree = findViewById(resourceTools.getid("tv_unifylogin_agree"));
        tvSecret = findViewById(resourceTools.getid("tv_unifylogin_secret"));

        // Keeps the soft keyboard from switching to full-screen extract mode, so the dialog stays
        // visible while the phone number is typed.
        phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.addTextChangedListener(phoneEditText);


        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The next button starts unclickable; the text watcher registered above is the only thing
        // that makes it clickable once 11 or more characters are entered.
        nextButton.setClickable(false);

        fastlogin.setOnClickListener(this);
        usernamelogin.setOnClickListener(this);
        wechatlogin.setOnClickListener(this);
        qqlogin.setOnClickListener(this);
        // Install checks run first, then setVisibilityWitchSwitch sets the WeChat and QQ
        // visibility again, so the switch logic has the final word.
        this.setWecahtAndQQVisible();

        this.setVisibilityWitchSwitch();
        // Hands the phone field to the base dialog's editText field.
        editText = phoneEditText;
        int visibility = isfromAccounts ? View.VISIBLE : View.GONE;
        backButton.setVisibility(visibility);
        this.setAgreeClicks();
    }

    /**
     * Called from the success callbacks of the login paths; it sends scene "1" normally and "2"
     * when the dialog was opened from the accounts page.
     */
    private void reportShowLoginView() {
        String secen = "1";
        if (isfromAccounts) {
            secen = "2";
        }
        DlogHelper.CustomEvent("IDSTLG02000013", secen, "");
    }

    /**
     * Shows the WeChat or QQ area only when JoUtils reports that SDK as present, logging when it
     * is not.
     */
    private void setWecahtAndQQVisible() {
         if(JoUtils.isWechatInstall()){
             wechatlogin.setVisibility(View.VISIBLE);
        }else {
            ULog.i("未接入微信-SDK");
             wechatlogin.setVisibility(View.GONE);
        }

         if(JoUtils.isQQinstall()){
             qqlogin.setVisibility(View.VISIBLE);
        }else {
             ULog.i("未接入QQ-SDK");
             qqlogin.setVisibility(View.GONE);
        }
    }

    /**
     * With third_party_login equal to 1, hideType 10000 shows both WeChat and QQ, 10003 shows only
     * WeChat and 10002 shows only QQ, each still requiring the app check; any other hideType, or a
     * switch value other than 1, hides both.
     */
    private void setVisibilityWitchSwitch() {
        if (SwitchManager.getInstance().getSwitchInfo().getThird_party_login() == 1) {
            if ((PropertyManager.getInstance().hideType == 10003 || PropertyManager.getInstance().hideType == 10000) && JoUtils.isWechatInstall()) {
                wechatlogin.setVisibility(View.VISIBLE);
            } else {
                wechatlogin.setVisibility(View.GONE);
            }

            if ((PropertyManager.getInstance().hideType == 10002 || PropertyManager.getInstance().hideType == 10000) && JoUtils.isQQinstall()) {
                qqlogin.setVisibility(View.VISIBLE);
            } else {
                qqlogin.setVisibility(View.GONE);
            }
        } else {
            wechatlogin.setVisibility(View.GONE);
            qqlogin.setVisibility(View.GONE);
        }
    }

    private void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses length only, so 11 or more characters of any kind turn the button green and
                // clickable; the exact check happens in onClick. For example, ten characters keep
                // it grey and unclickable, while eleven enable it.
                if (s.length() >= 11) {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unifylogin_green_button_bg"));
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unifylogin_button_enabled_bg"));
                    nextButton.setClickable(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back only dismisses this dialog and leaves any dialog underneath open, unlike close.
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {
            this.dismiss();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {
            if (unifyLoginListener != null) {
                // Reports a cancel only when AccountManager holds no login result, so closing
                // after a successful login does not also report a cancel.
                if (AccountManager.getInstance().getUnifyLoginResult() == null) {
                    unifyLoginListener.onCancel();
                }
            }
            this.dismiss();
            // Dismisses this dialog and then asks the dialog manager to close every other tracked
            // login dialog.
            UnifyLoginDialogManger.closeAlldialog();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_next")) {
            // The agreement check runs before phone validation, so a user who has not agreed sees
            // the agreement toast even when the number is invalid.
            if (!isAgree) {
                ContextUtil.showToast(activity, "请您先同意用户协议与隐私条款");
                return;
            }
            //判断电话号合法性
            String phone = phoneEditText.getText().toString();
            // Requires exactly 11 characters starting with "1". For example, "12345678901" passes,
            // while the 12-character "123456789012" enables the button but is rejected here with a
            // toast.
            if (phone.length() != 11 ||
                    !phone.startsWith("1")) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
                return;
            }
            this.loginByVerificationCode(phone);
        } else if (id == resourceTools.getid("unifylogin_fast_login_area")) {

            // The loading bar shown here is closed in both callbacks below before anything else
            // happens.
            LoadingDialogUtil.getInstance().showLoadingBar(activity);
            this.guestLogin(true, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    // Dismisses the dialog first, then forwards the user to the outer listener,
                    // then reports the login event.
                    dismiss();
                    if (unifyLoginListener != null) {
                        unifyLoginListener.loginSuccess(userInfo);
                    }
                    reportShowLoginView();
                }

                @Override
                public void loginFail(int code, String error) {
                    try {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // code 1: 已有手机号绑定，error 中带有手机号列表
                        if (code == 1) {
                            try {
                                // Parsed with a new JSONObject; malformed JSON is caught by the
                                // inner catch and only printed.
                                JSONArray phones = new JSONObject(error.toString()).optJSONArray("result");
                                if (phones.length() < 1) {
                                    return;
                                }
                                if (phones.length() == 1) {
                                    showHasPhoneBindPhone(phones.getString(0));
                                } else {
                                    String[] phonearray = new String[phones.length()];
                                    for (int i = 0; i < phonearray.length; i++) {
                                        phonearray[i] = phones.get(i).toString();
                                    }
                                    showHasPhoneBindPhone(activity, phonearray);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other failure code is passed on to the outer listener and
                            // followed by a "fast login failed" toast; the outer try/catch
                            // swallows exceptions raised while handling it.
                            unifyLoginListener.loginFail(code, error);
                            Toast.makeText(activity, "快速登录失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (id == resourceTools.getid("unifylogin_username_login_area")) {
            userNameLogin();
        } else if (id == resourceTools.getid("unifylogin_wechat_login_area")) {
            wechatLogin();
        } else if (id == resourceTools.getid("unifylogin_qq_login_area")) {
            qqLogin();
        }
    }

    // 验证码登录
    private void loginByVerificationCode(final String phoneNumber) {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.login.name(), phoneNumber, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                VerificationCodeloginDialog verificationCodeloginDialog = new VerificationCodeloginDialog(activity, CodeType.login, phoneNumber, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        // Calls the base listener first, then reports the event, closes all
                        // tracked dialogs and finally dismisses this one.
                        super.loginSuccess(userInfo);
                        reportShowLoginView();
                        UnifyLoginDialogManger.closeAlldialog();
                        dismiss();
                    }

                    @Override
                    public void loginFail(int code, String error) {
                        // A code of -1 means the error text is shown as-is; any other code means
                        // the error is a server response that getResult parses so that its desc
                        // field goes into the toast.
                        if (code != -1) {
                            UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
                            Toast.makeText(activity, "登录失败：" + response.desc, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "登录失败：" + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                        super.loginFail(code, error);
                    }
                });
                verificationCodeloginDialog.show();
            }

            @Override
            public void onFail(int code, Object error) {
                if (code != -1) {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(error.toString());
                    Toast.makeText(activity, "登录失败：" + response.desc, Toast.LENGTH_LONG).show();
                    // Code 2014 falls back to a plain guest login through UnifyLoginApi, except
                    // when the cache says this is an online game with UI enabled, where the
                    // loading bar is closed and the method returns early.
                    if (code == 2014) {

                        if (UnifyLoginCache.get().isOnlineGame() && !UnifyLoginCache.get().getNotUI()) {
                            LoadingDialogUtil.getInstance().closeLoadingBar();
                            return;
                        }
                        UnifyLoginApi.guestLogin(activity, null);

                    }
                } else {
                    Toast.makeText(activity, "登录失败：" + error.toString(), Toast.LENGTH_SHORT).show();
                }
                // Every path through onFail that does not return early closes the loading bar
                // here.
                LoadingDialogUtil.getInstance().closeLoadingBar();
            }
        });


    }

    // 点击游戏包dialog游客登录
    private void guestLogin(boolean isDialogGuest, UnifyLoginListener unifyguestLoginLisener) {
        // isDialogGuest is true on every call from this class, marking the guest login as started
        // from this dialog.
        UnifyLoginHelper.getInstance().guestLogin(activity, isDialogGuest, unifyguestLoginLisener);
    }

    // 点击账号登陆
    private void userNameLogin() {
        UserNameLoginDialog userNameloginDialog = new UserNameLoginDialog(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                reportShowLoginView();
                dismiss();
                UnifyLoginDialogManger.closeAlldialog();
            }
        });
        userNameloginDialog.show();
    }

    // 点击微信登录
    private void wechatLogin() {
        // The loading bar stays up until the WeChat auth callback reports success or failure.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginHelper.getInstance().wechatAuth(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                reportShowLoginView();
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();
                UnifyLoginDialogManger.closeAlldialog();
            }

            @Override
            public void loginFail(int code, String error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                Log.i("unify", "WechatAndQQHelper unify onFail=========>");
                // The error is forwarded to the base listener's loginFail; this dialog stays open
                // so another method can be tried.
                super.loginFail(code, error.toString());
            }
        });
    }

    /**
     * Fetches the QQ profile as a JSON string, maps it onto QQUserInfo with Gson and sends it to
     * the profile update request; parse errors are caught and printed, and a failed fetch is
     * ignored.
     */
    private void updateQQprofile() {
        WechatAndQQHelper.getQQInfo(activity, new QQInfoCallBack() {
            @Override
            public void onSuccess(String info) {
                Log.i("unifyLoginDialog", "info====>" + info);
                try {
                    Gson gson = new Gson();
                    QQUserInfo qqUserInfo = gson.fromJson(info, QQUserInfo.class);
                    WechatAndQQHelper.updateProfileRequest(qqUserInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    // 点击QQ登录
    private void qqLogin() {
        // Unlike WeChat, no loading bar is shown before the QQ auth call, though both result
        // callbacks close one.
        UnifyLoginHelper.getInstance().qqAuth(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                super.loginSuccess(userInfo);
                reportShowLoginView();
                dismiss();
                UnifyLoginDialogManger.closeAlldialog();
            }

            @Override
            public void loginFail(int code, String error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                super.loginFail(code, error.toString());
                Log.i("unify", "WechatAndQQHelper unify onFail=========>");
            }

            // Log-out and cancel from QQ auth are only logged; the dialog stays open.
            @Override
            public void loginout() {
                Log.i("UnifyAccount", "qqLogin.loginOut()");
            }

            @Override
            public void onCancel() {
                Log.i("UnifyAccount", "qqLogin.onCancel()");
            }
        });
    }


    /**
     * 已有电话号码绑定过, 游客登陆 时的提示
     */
    public void showHasPhoneBindPhone(final String phoneNumber) {
        // A non-cancelable prompt for one bound phone: the negative button goes to the guest
        // confirmation carrying this phone, and the positive button requests a code for it and
        // dismisses this login dialog.
        new CustomAlertDialog(activity).init()
                .setCancelable(false)
                .setTitle(resourceTools.getString("unifylogin_hasbinduser__alert_title"))
                .setMsg("你在当前游戏中已绑定手机号\n" + JoUtils.handlerPhoneNumber(phoneNumber) + " ，使用手机号进入游戏？")
                .setNegativeButton(resourceTools.getString("unifylogin_hasbinduser_alert_refuse"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        secondConfirmGuestLogin(phoneNumber);
                    }
                })
                .setPositiveButton(resourceTools.getString("unifylogin_hasbinduser_alert_phonelogin"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginByVerificationCode(phoneNumber);
                        dismiss();
                    }
                }).show();
    }

    /**
     * 已有电话号码绑定过, 游客登陆 时的提示
     */
    public void showHasPhoneBindPhone(final Activity activity, final String[] phoneNumber) {
        // Both arrays are one slot longer than the phone list so that the last label can be the
        // guest-access entry; the matching slot in items stays null and is never read.
        final String[] items = new String[phoneNumber.length + 1];
        final String[] itemsLabel = new String[phoneNumber.length + 1];
        for (int i = 0; i < phoneNumber.length; i++) {
            items[i] = phoneNumber[i];
            // Masks the middle four of eleven consecutive digits, so "12345678901" becomes
            // "123****8901"; a string without eleven consecutive digits is shown unchanged.
            itemsLabel[i] = phoneNumber[i].replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        itemsLabel[phoneNumber.length] = "游客访问";
        AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
        listDialog.setTitle("你在当前游戏中已绑定手机号, 使用手机号进入游戏？");
        listDialog.setItems(itemsLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The last index is the guest entry; for two phones the labels have length 3, so
                // which == 2 opens the guest confirmation and 0 or 1 request a code for that
                // phone.
                if (which == itemsLabel.length - 1) {//游客访问
                    // Passes the whole array so that the back button of the confirmation can
                    // reopen this same list chooser.
                    secondConfirmGuestLogin(phoneNumber);
                } else {
                    loginByVerificationCode(items[which]);
                }

            }
        });
        listDialog.setCancelable(false);
        listDialog.show();
    }


    /**
     * 已有绑定过电话号码，仍要游客身份登录
     */
    private void secondConfirmGuestLogin(final Object phoneObj) {
        new CustomAlertDialog(activity).init()
                .setCancelable(false)
                .setTitle(resourceTools.getString("unifylogin_hasbinduser_alert_continue_title"))
                .setMsg(resourceTools.getString("unifylogin_hasbinduser_alert_continue_msg"))
                .setNegativeButton(resourceTools.getString("unifylogin_hasbinduser_alert_continue"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continuing runs the guest login again with isDialogGuest true; on
                        // success it closes all tracked dialogs before notifying the base listener
                        // and dismissing this one.
                        guestLogin(true, new InternalUnifyLoginListener() {
                            @Override
                            public void loginSuccess(UserInfo userInfo) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                                UnifyLoginDialogManger.closeAlldialog();
                                super.loginSuccess(userInfo);
                                dismiss();
                            }

                            @Override
                            public void loginFail(int code, String error) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                                super.loginFail(code, error);
                            }
                        });
                    }
                })
                .setPositiveButton(resourceTools.getString("unifylogin_hasbinduser_alert_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A String reopens the single-phone prompt and a String[] reopens the list
                        // chooser; null or any other type reopens nothing, and this login dialog
                        // is dismissed either way.
                        if (phoneObj != null && phoneObj instanceof String) {
                            String phone = (String) phoneObj;
                            showHasPhoneBindPhone(phone);
                        } else if (phoneObj != null && phoneObj instanceof String[]) {
                            String[] phoneArray = (String[]) phoneObj;
                            showHasPhoneBindPhone(activity, phoneArray);
                        }
                        dismiss();
                    }
                }).show();
    }

    /**
     * 用户协议设置
     */
    public void setAgreeClicks() {
        isAgree = true;
        changeSecret();
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                changeSecret();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, new SettingCallback() {
                    @Override
                    public void onSuccess(Object s) {
                        isAgree = true;
                        changeSecret();
                    }

                    @Override
                    public void onFail(Object error) {
                        isAgree = false;
                        changeSecret();
                    }

                    @Override
                    public void onCancel(Object error) {
                    }
                });
                userAgreementDialog.show();
            }
        });
        // Opens the same agreement dialog as the text above, but through the constructor that also
        // takes null and 1.
        tvSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, new SettingCallback() {
                    @Override
                    public void onSuccess(Object s) {
                        isAgree = true;
                        changeSecret();
                    }

                    @Override
                    public void onFail(Object error) {
                        isAgree = false;
                        changeSecret();
                    }

                    @Override
                    public void onCancel(Object error) {

                    }
                }, null, 1);
                userAgreementDialog.show();

            }
        });
    }
    /**
     * Maps isAgree onto the checkbox image, with the completed icon for true and the empty box for
     * false; call it after every change to isAgree so that the icon and the flag agree.
     */
    public void changeSecret() {
        if (isAgree) {
            ivAgree.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_completed"));
        } else {
            ivAgree.setImageResource(resourceTools.getDrawable("unifylogin_checkbox_empty"));
        }
    }
}
