/*
 * Collects a phone number, requests a verification code for it, and opens the code-entry dialog
 * that completes binding or login, reporting the outcome to the supplied UnifyLoginListener.
 * Typing enables the next button once the text reaches 11 characters. A click then checks the
 * agreement flag and the number format before getVerifyCode starts the request under a loading
 * bar. If the request fails with code 2006, the cached settings choose a toast, a listener
 * failure, or an account-select flow. That flow is picked by getBindSelectType: fetch player game
 * info, request a login code through retrieveOriginal, or build the select list from the response
 * alone. The isAgree flag is shared by the agree icon, the agreement dialogs and the click
 * handler.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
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

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * resourceTools, activity, editText, showText and isLandscape are not declared here and are
 * inherited from BaseDialog; every view field is null until initView has run in the constructor.
 */
public class PhoneLoginDialog extends BaseDialog implements View.OnClickListener {

    private EditText phoneEditText;

    private ImageView backButton;

    private ImageView closeButton;

    private Button nextButton;

    private ImageView ivUnifyloginAgree;

    private TextView tvUnifyloginAgree;

    private TextView tvUnifyloginSecret;

    /**
     * Starts true and is set to true again by setAgreeClicks; while it is false the next button
     * shows a toast instead of requesting a code.
     */
    private boolean isAgree = true;

    private String tag = "PhoneLoginDialog";

    /**
     * Keeps bind when the two-argument constructor is used; its name is sent as the kind of code
     * requested, and only bind makes back and close report a failure to the listener.
     */
    private CodeType type = CodeType.bind;

    private UnifyLoginListener unifyLoginListener;

    /**
     * type is assigned before initView because initView logs type.toString(); the listener is
     * stored afterwards, which is fine because initView never reads it.
     */
    public PhoneLoginDialog(Context context, CodeType type, UnifyLoginListener listener) {
        super(context);
        this.type = type;
        initView();
        this.unifyLoginListener = listener;
    }

    /**
     * Leaves type at its bind default.
     */
    public PhoneLoginDialog(Context context, UnifyLoginListener listener) {
        super(context);
        initView();
        this.unifyLoginListener = listener;
    }

    /**
     * Picks the portrait or landscape layout by name, finds every view by resource name and hands
     * phoneEditText to the inherited editText field.
     */
    private void initView() {
        setLayoutByName("unifylogin_phone_login_dialog", "unifylogin_phone_login_land_dialog");
        phoneEditText = (EditText) findViewById(resourceTools.getid("unifylogin_phonelogin_edittext"));
        backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        nextButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_next"));
        ivUnifyloginAgree = (ImageView) findViewById(resourceTools.getid("iv_unifylogin_agree"));
        tvUnifyloginAgree = (TextView) findViewById(resourceTools.getid("tv_unifylogin_agree"));
        tvUnifyloginSecret = (TextView) findViewById(resourceTools.getid("tv_unifylogin_secret"));
        addTextChangedListener(phoneEditText);
        // Keeps the keyboard from switching to its full-screen extract editor, which matters in
        // the landscape layout.
        phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        editText = phoneEditText;
        // uid stays empty when no login result or account is cached; the exception from reading it
        // is caught so the event in finally is logged either way.
        String uid = "";
        try {
            UnifyLoginResult loginResult = AccountManager.getInstance().getUnifyLoginResult();
            uid = loginResult.account.uid;
        } catch (Exception e) {
            Log.d("UnifyLogin", "initView: account is null");
        } finally {
            DlogHelper.CustomEventPoint("IDSTLG02000207", "type", type.toString(), uid);
        }
        // Must follow the view lookups because it sets listeners on the agree icon and texts.
        setAgreeClicks();
    }

    /**
     * The activity argument is not used; the dialog is shown with the context it was built with.
     */
    public void showDialog(Activity activity) {
        show();
    }

    private void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here. Eleven or more characters give the green,
                // clickable button, and fewer give the other background and make it unclickable.
                // The exact length and prefix are checked on click.
                if (s.length() >= 11) {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unifylogin_green_button_bg"));
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unifylogin_button_enabled_bg"));
                    nextButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == resourceTools.getid("unifylogin_phonelogin_back")) {
            back();
        } else if (v.getId() == resourceTools.getid("unifylogin_phonelogin_close")) {
            close();
        } else if (v.getId() == resourceTools.getid("unifylogin_phonelogin_next")) {
            // Agreement is checked before the number, so an unchecked box shows the agreement
            // toast even when the number is invalid.
            if (!isAgree) {
                ContextUtil.showToast(activity, "请您先同意用户协议与隐私条款");
                return;
            }
            final String phoneNumber = phoneEditText.getText().toString();
            // The number must be exactly 11 characters and start with 1. For example, 13800000000
            // passes, while 12 characters (which still enable the button) or a leading 0 show the
            // check-failed toast.
            if (!(phoneNumber.length() == 11 && phoneNumber.startsWith("1"))) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
                return;
            }
            getVerifyCode(phoneNumber);
        }
    }

    /**
     * 返回listener方法 如果type等于绑定时 回调关闭的方法通知client
     */
    private void back() {
        // Dismisses first; only in bind mode is the listener told of a cancel, with the
        // back-specific error code, so exits in other modes report nothing.
        dismiss();
        if (type == CodeType.bind) {
            if (unifyLoginListener != null) {
                unifyLoginListener.loginFail(UnifyErrorCode.errCode_BindCancel_Back, "取消绑定");
            }
        }
    }

    /**
     * 关闭listener方法 如果type等于绑定时 回调关闭的方法通知client
     */
    private void close() {
        // Same as back() but reports the close-specific error code.
        dismiss();
        if (type == CodeType.bind) {
            if (unifyLoginListener != null) {
                unifyLoginListener.loginFail(UnifyErrorCode.errCode_BindCancel_Close, "取消绑定");
            }
        }
    }

    /**
     * Shows the loading bar, then requests a code using the type's name as the request kind. The
     * listener is captured now so the success path can pass it to the code dialog.
     */
    private void getVerifyCode(final String phoneNumber) {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        final UnifyLoginListener listener = unifyLoginListener;
        UnifyLoginRequest.getInstance().accountGetcode(type.name(), phoneNumber, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                // On success the loader closes and code entry takes over.
                LoadingDialogUtil.getInstance().closeLoadingBar();
                showVerifyCodeView(phoneNumber, listener);
            }

            @Override
            public void onFail(int code, Object data) {
                // state is the value sent with the event: 1 for code 2006 and 2 for any other
                // failure, while success logs 0 in showVerifyCodeView.
                String state = "2";
                if (code == 2006) {
                    state = "1";
                    // With the no-UI setting the error goes to the listener as code 100104 when
                    // there is one, otherwise it is shown as a toast.
                    if (UnifyLoginCache.get(activity).getNotUI()) {
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginFail(100104, getContext().getString(resourceTools.getString("unifylogin_changephone_change_error")));
                        } else {
                            JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
                        }
                    } else if (UnifyLoginCache.get().showSelectDialog() && !AccountManager.getInstance().isBindPhone()) {
                        //弹出帐号选择弹框
                        showSelectDialog(code, data.toString());
                        // This branch returns before closeLoadingBar below. showSelectDialog's
                        // paths close the loader themselves, either immediately, in the game-info
                        // callback or in retrieveOriginal's callbacks.
                        DlogHelper.CustomEventPoint("IDSTLG02000208", "type", PhoneLoginDialog.this.type.name(), state);
                        return;
                    } else {
                        if (AccountManager.getInstance().isBindPhone()) {
                            JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
                        } else {
                            JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
                        }
                    }
                } else if (code == 2007) {
                    state = "2";
                    // Code 2007 shows the help text through the inherited showText.
                    showText(resourceTools.getString("unifylogin_phone_error_for_help"));
                } else if (code != -1) {
                    // Other codes carry a response body whose desc field is shown; -1 carries a
                    // plain message that is shown as it is.
                    UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance().getResult(data.toString());
                    Toast.makeText(activity, res.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch except the select-dialog branch, which returned above.
                LoadingDialogUtil.getInstance().closeLoadingBar();
                DlogHelper.CustomEventPoint("IDSTLG02000208", "type", PhoneLoginDialog.this.type.name(), state);
            }
        });
    }

    /**
     * Opens the code-entry dialog on top of this one; this dialog stays open until the code dialog
     * reports success.
     */
    private void showVerifyCodeView(final String phoneNumber, final UnifyLoginListener listener) {
        new VerificationCodeloginDialog(activity, type, phoneNumber, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                // The binding-success text is shown for every type. The bindphone task and the
                // pid/uid event follow only in bind mode, after the listener has been told.
                showText(resourceTools.getString("unifylogin_phone_binding_success"));
                Log.d("Debug", "phoneLoginDialog  ===  VerificationCodeloginDialog");
                dismiss();
                if (listener != null) {
                    listener.loginSuccess(userInfo);
                }
                if (type == CodeType.bind) {
                    UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.bindphone);
                    DlogHelper.CustomEventPoint("IDSTLG02000103", null, null, getPidAndUid());
                }
            }
        }).show();
        // Logged as soon as the code dialog is shown, not when the code is accepted.
        DlogHelper.CustomEventPoint("IDSTLG02000208", "type", type.name(), "0");
    }

    /**
     * 获取上传参数 pid 与 uid
     *
     * @return String
     */
    private String getPidAndUid() {
        // Both puts follow both reads, so a missing result, player or account yields "{}" rather
        // than a partial object.
        JSONObject jsonObject = new JSONObject();
        try {
            UnifyLoginResult result = AccountManager.getInstance().getUnifyLoginResult();
            String pid = result.player.player_id;
            String uid = result.account.uid;
            jsonObject.put("pid", pid);
            jsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * code is not used. A bind select type of 1 dismisses this dialog and fetches game info for
     * both players. A type of 2 asks for a login code for the entered number. Any other value
     * closes the loader and builds the list from the response alone.
     */
    private void showSelectDialog(int code, final String data) {
        if(UnifyLoginCache.get().getBindSelectType() == 1){
            if(isShowing()){
                dismiss();
            }
            getUserGameInfoAndShowSelectDialog(data);
        }else if(UnifyLoginCache.get().getBindSelectType() == 2){
            retrieveOriginal();
        }else {
            LoadingDialogUtil.getInstance().closeLoadingBar();
            getUserInfoAndShowSelectDialog(data);
        }
    }

    /**
     * Switches to logging in with the entered number: requests a login code and opens the code
     * dialog in its login form under a new loading bar.
     */
    private void retrieveOriginal(){
        final String phone = phoneEditText.getText().toString();
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode("login", phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserHelper userHelper = new UserHelper(activity);
                boolean gameLogout = false;
                // gameLogout is true only when a login result is cached and the last login type
                // was Hwx or Hqq.
                if(AccountManager.getInstance().getUnifyLoginResult() != null && (userHelper.getLastLoginType() == LoginType.Hwx.getValue() || userHelper.getLastLoginType() == LoginType.Hqq.getValue())){
                    gameLogout = true;
                }
                new VerificationCodeloginDialog(activity, true, phone, gameLogout, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        // Success closes this dialog and every managed dialog, then reports to the
                        // listener, falling back to the base listener's own loginSuccess when none
                        // was given.
                        dismiss();
                        UnifyLoginDialogManger.closeAlldialog();
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(userInfo);
                        } else {
                            super.loginSuccess(userInfo);
                        }
                    }

                    @Override
                    public void loginFail(int code, String data) {
                        // Failure code 2028 skips the toast, but every failure, including 2028, is
                        // passed on to the listener.
                        if (code != 2028) {
                            if (code != -1) {
                                UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance().getResult(data.toString());
                                Toast.makeText(activity, res.desc, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (unifyLoginListener != null)
                            unifyLoginListener.loginFail(code, data);
                    }
                }).show();
            }

            @Override
            public void onFail(int code, Object data) {
                // A failed login-code request only shows the error; the listener is not told.
                LoadingDialogUtil.getInstance().closeLoadingBar();
                if (code != -1) {
                    UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance().getResult(data.toString());
                    Toast.makeText(activity, res.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds a two-entry list from the failure response and the cached login result, phone account
     * first and current account second, without game info. A missing result object closes the
     * loader and stops.
     */
    private void getUserInfoAndShowSelectDialog(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }

            String phone = phoneEditText.getText().toString();
            String pid_phone = result.optString("pid");
            String lastLoginTime_phone = result.optString("last_login_time");
            // These reads throw when no login result is cached; the catch then only prints, so no
            // select dialog appears.
            String pid_current = AccountManager.getInstance().getUnifyLoginResult().player.player_id;
            String lastLoginTime_current = AccountManager.getInstance().getUnifyLoginResult().player.login_time;

            HashMap map_phone = new HashMap();
            map_phone.put("pid", pid_phone);
            map_phone.put("phone", phone);
            map_phone.put("lastLoginTime", lastLoginTime_phone);

            HashMap map_current = new HashMap();
            map_current.put("pid", pid_current);
            map_current.put("lastLoginTime", lastLoginTime_current);

            ArrayList list = new ArrayList();
            list.add(map_phone);
            list.add(map_current);

            showSelectDialog(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same pids and times as getUserInfoAndShowSelectDialog, then asks the task callback
     * for player info on both pids (current first) and adds a gameInfoString to each map. Failures
     * in the request or parsing fall back to getUserInfoAndShowSelectDialog with the original
     * response.
     */
    private void getUserGameInfoAndShowSelectDialog(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }

            String phone = phoneEditText.getText().toString();
            final String pid_phone = result.optString("pid");
            final String lastLoginTime_phone = result.optString("last_login_time");
            final String pid_current = AccountManager.getInstance().getUnifyLoginResult().player.player_id;
            final String lastLoginTime_current = AccountManager.getInstance().getUnifyLoginResult().player.login_time;

            final HashMap map_phone = new HashMap();
            map_phone.put("pid", pid_phone);
            map_phone.put("phone", phone);
            map_phone.put("lastLoginTime", lastLoginTime_phone);

            final HashMap map_current = new HashMap();
            map_current.put("pid", pid_current);
            map_current.put("lastLoginTime", lastLoginTime_current);

            final JSONArray array = new JSONArray();
            array.put(pid_current);
            array.put(pid_phone);
            // If userTaskCallback is null this call throws; the outer catch then closes the loader
            // and falls back to the list without game info.
            UserTaskManger.getInstance().userTaskCallback.taskTransfer(Tasktype.TaskTransferType.getPlayerInfo, array, new UnifyListener() {
                @Override
                public void onResult(int code, Object message) {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    if (code == 0) {
                        Log.d("UnifyAccount", "list:" + message);
                        Log.d("UnifyAccount", "listType: " + message.getClass());
                        try {
                            JSONArray jsonArray = (JSONArray) message;
                            ArrayList list = new ArrayList();
                            if (array != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is parsed from its string form. An element
                                    // whose text contains the current player id fills the current
                                    // map, and any other fills the phone map; a later match
                                    // overwrites an earlier one in the same map.
                                    JSONObject obj = new JSONObject(jsonArray.getString(i));
                                    if (jsonArray.getString(i).contains(AccountManager.getInstance().getUnifyLoginResult().player.player_id)) {
                                        map_current.put("gameInfoString", getPlayerGameInfo(obj));
                                    } else {
                                        map_phone.put("gameInfoString", getPlayerGameInfo(obj));
                                    }
                                }
                            }
                            // The current account comes first here, the reverse of the order in
                            // getUserInfoAndShowSelectDialog.
                            list.add(map_current);
                            list.add(map_phone);
                            showSelectDialog(list);
                        } catch (Exception e) {
                            getUserInfoAndShowSelectDialog(data);
                            e.printStackTrace();
                        }
                    } else {
                        getUserInfoAndShowSelectDialog(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogUtil.getInstance().closeLoadingBar();
            getUserInfoAndShowSelectDialog(data);
        }
    }

    /**
     * Success, cancel and failure from the select dialog go to the listener captured here. This
     * dialog is dismissed right after the select dialog is shown.
     */
    private void showSelectDialog(ArrayList list) {
        final UnifyLoginListener finalListener = unifyLoginListener;
        SelectDialog selectDialog = new SelectDialog(activity, phoneEditText.getText().toString(), list, new InternalUnifyLoginListener() {

            @Override
            public void loginSuccess(UserInfo userInfo) {
                if (finalListener != null) {
                    finalListener.loginSuccess(userInfo);
                }
                Log.d("phoneLoginDialog", "==== loginSuccess: " +userInfo);
            }

            @Override
            public void onCancel() {
                if (finalListener != null) {
                    finalListener.onCancel();
                }
            }

            @Override
            public void loginFail(int code, String data) {
                if (finalListener != null) {
                    finalListener.loginFail(code, data);
                }
            }
        });
        selectDialog.show();
        dismiss();
    }

    /**
     * 游戏数据转化方法
     */
    public String getPlayerGameInfo(JSONObject dataOb) {
        // Joins the values of every key except pid with " • ", in the key order JSONObject
        // returns; for example, {pid:7, level:3, server:s1} gives "3 • s1" or "s1 • 3".
        Iterator iterator = dataOb.keys();
        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            if (!name.equals("pid")) {
                String value = dataOb.optString(name);
                if (sb.length() != 0) {
                    sb.append(" • ");
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Resets the flag to agreed, then wires three controls. The icon toggles the flag. Each text
     * opens an agreement dialog where success sets the flag true, failure sets it false and cancel
     * leaves it as it was.
     */
    public void setAgreeClicks() {
        isAgree = true;
        changeSecret();
        ivUnifyloginAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                changeSecret();
            }
        });

        tvUnifyloginAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, new SettingCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        isAgree = true;
                        changeSecret();
                    }

                    @Override
                    public void onFail(Object data) {
                        isAgree = false;
                        changeSecret();
                    }

                    @Override
                    public void onCancel(Object data) {

                    }
                });
                userAgreementDialog.show();
            }
        });

        tvUnifyloginSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is built with the extra arguments null and 1, unlike the one opened
                // from the agree text.
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, new SettingCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        isAgree = true;
                        changeSecret();
                    }

                    @Override
                    public void onFail(Object data) {
                        isAgree = false;
                        changeSecret();

                    }

                    @Override
                    public void onCancel(Object data) {

                    }
                }, null, 1);
                userAgreementDialog.show();
            }
        });
    }

    /**
     * Every change to isAgree must be followed by this call, since the icon is the only display of
     * the flag.
     */
    public void changeSecret() {
        if (isAgree) {
            ivUnifyloginAgree.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_completed"));
        } else {
            ivUnifyloginAgree.setImageResource(resourceTools.getDrawable("unifylogin_checkbox_empty"));
        }
    }


}
