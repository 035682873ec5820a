/*
 * Collects a real name and an ID card number, and optionally a phone number, to finish real-name
 * verification and then bind that phone. The phone field is shown only when no phone is bound, the
 * induce_bind switch is 1 and the real-name config forces binding. Verify checks the inputs. If
 * the player has no real name yet, it submits name and card, stores the name on success, then
 * requests a bind code or finishes. Otherwise it goes straight to the bind code. A code opens a
 * VerificationCodeloginDialog, and results reach the optional SettingCallback. Analytics events
 * tagged with a scene-derived source are sent on show, submit and success.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VerifyIDDialog extends BaseDialog implements View.OnClickListener {

    private EditText nameEditText;
    private EditText idEditText;
    private EditText phoneText;

    private ImageView backButton;
    private ImageView closeButton;
    private Button verifyButton;
    /**
     * May be null; every use checks it first.
     */
    private SettingCallback settingCallback;
    private TextView tipsTextView;

    private int scene;//1代表设置实名流程弹出的实名、2代表验证身份流程弹出的实名、3代表引导实名指遮罩弹出的实名、0代表从实名玩家登录验证分支弹出该框

    public VerifyIDDialog(Context context, int scene, SettingCallback settingCallback) {
        super(context);
        setLayoutByName("unifylogin_verifyid_dialog", "unifylogin_verifyid_land_dialog");
        this.scene = scene;
        this.settingCallback = settingCallback;
        // initView must run before reportShow, because reportShow reads the phone field's
        // visibility, which initView sets.
        this.initView();
        this.reportShow();
    }

    private void initView() {
        this.nameEditText = (EditText) findViewAndsetOnClickListener("unifylogin_verifyid_name", null);
        this.idEditText = (EditText) findViewAndsetOnClickListener("unifylogin_verifyid_id", null);
        this.backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        this.closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        this.verifyButton = (Button) findViewAndsetOnClickListener("unifylogin_verifyid_verify", this);
        this.tipsTextView = (TextView) findViewAndsetOnClickListener("unifylogin_verifyid_tips", null);
        this.phoneText = (EditText) findViewAndsetOnClickListener("unifylogin_phone_number", null);

        // Hands the name field to the inherited editText field.
        this.editText = nameEditText;

        // Both start hidden. doPhoneTextShowOrHide may then show the phone field again, while the
        // tips view stays hidden.
        this.phoneText.setVisibility(View.GONE);
        this.tipsTextView.setVisibility(View.GONE);

        doPhoneTextShowOrHide();
    }

    private void reportShow() {
        DlogHelper.CustomEventPoint("IDSTLG02000104","Source", reportSource(), "");
        // "1" when the phone field is visible, else "0"; the same flag is logged again on submit.
        String needBindPhone = this.phoneText.getVisibility() == View.VISIBLE ? "1" : "0";
        DlogHelper.CustomEventPoint("VerifyID_Show", "Source", reportSource(), needBindPhone);
    }

    private String reportSource() {
        // Maps scene to a source tag: scene 1 gives "0", scene 3 gives "1", and scenes 0, 2 or any
        // other value give "2".
        String res = "2";
        if (scene == 1){
            //来自设置
            res = "0";
        } else if (scene == 3){
            //来自引导实名指
            res = "1";
        }
        return res;
    }

    /**
     * All three conditions must hold for the phone field to appear. If any fails, it stays GONE
     * and the flow skips phone validation and binding after real-name success.
     */
    private void doPhoneTextShowOrHide() {
        // 当前实名玩家没有绑手机
        // 配置绑定手机
        if (!AccountManager.getInstance().isBindPhone()
                && SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1
                && SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().forceBindPhone()
                ) {
            this.phoneText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets a caller remove the close button when this dialog must not be dismissed that way.
     */
    public void hideCloseButton() {
        this.closeButton.setVisibility(View.GONE);
    }

    public void hideBackButton() {
        this.backButton.setVisibility(View.GONE);
    }

    /**
     * 强制显示输入键盘
     * @param activity
     */
    private void showSoftInputFromWindow(Activity activity, final EditText editText) {
        // Focus is requested at once, but the keyboard request is delayed 300 ms on a Timer
        // thread. The task cancels its own timer, so it fires only once.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back reports a cancel with the back code and closes only this dialog.
        if(id == resourceTools.getid("unifylogin_phonelogin_back")){
            if (settingCallback != null) {
                settingCallback.onCancel(UnifyErrorCode.errCode_VerifyID_Cancel_back);
            }
            dismiss();
        }else if(id == resourceTools.getid("unifylogin_phonelogin_close")){
            // Close dismisses every login dialog. It then reports success if a real name is
            // already stored (for example, verified here but with binding abandoned), otherwise a
            // cancel with the close code.
            dismiss();
            UnifyLoginDialogManger.closeAlldialog();
            if (settingCallback != null) {
                if (TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)) {
                    settingCallback.onCancel(UnifyErrorCode.errCode_VerifyID_Cancel_close);
                } else {
                    settingCallback.onSuccess("认证完成");
                }
            }
        }else if(id == resourceTools.getid("unifylogin_verifyid_verify")){
            clickVerifyButton();
        }
    }

    private void clickVerifyButton() {
        // Checks run in order: name, then card, then the phone (only if visible). The first
        // failure shows its prompt and stops, so an empty name and empty card show only the name
        // prompt.
        final String name = nameEditText.getText().toString();
        String id = idEditText.getText().toString();
        if (isEmptyString(name, resourceTools.getString("unifylogin_verifyid_please_input_name"))) {
            return;
        }
        if (isEmptyString(id, resourceTools.getString("unifylogin_verifyid_please_input_card"))) {
            return;
        }
        if (this.phoneText.getVisibility() == View.VISIBLE) {
            boolean isPhone = true;
            // Same rule as the phone-change dialog: exactly 11 characters starting with "1".
            if(TextUtils.isEmpty(this.phoneText.getText().toString())||this.phoneText.getText().toString().length()!=11|| !this.phoneText.getText().toString().startsWith("1")){
                isPhone = false;
            }
            if (!isPhone) {
                showText(resourceTools.getString("unifylogin_phone_check"));
                return;
            }
        }
        // A stored real name means verification is already done, so a second press after success
        // skips straight to the bind-code request.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)) {
            verifyRealname(name, id);
        } else {
            getBindPhoneCode();
        }
        // The submit event is logged as soon as a request starts, before its result is known.
        String needBindPhone = this.phoneText.getVisibility() == View.VISIBLE ? "1" : "0";
        if (this.phoneText.getVisibility() == View.VISIBLE) {
            DlogHelper.CustomEventPoint("VerifyID_Submit", "Source", reportSource(), needBindPhone);
        } else {
            DlogHelper.CustomEventPoint("VerifyID_Submit", "Source", reportSource(), needBindPhone);
        }
    }

    private void verifyRealname(String name, String id) {
        // The request body carries the card number, the name and a fixed card_type value.
        Map<String, String> postBodyPara = new HashMap<String, String>();
        postBodyPara.put("card", id);
        postBodyPara.put("name", name);
        postBodyPara.put("card_type", "1");

        UnifyLoginRequest.getInstance().accountRealName(postBodyPara, new RequestCallback() {

            @Override
            public void onSuccess(int status, Object object) {
                doVerifyRealNameSuccess();
            }

            @Override
            public void onFail(int status, Object object) {
                if (status == 2017) {
                    // 实名的身份证号码有误{status":2017}；错误提示：请输入正确的身份证号码
                    showText(resourceTools.getString("unifylogin_verifyid_please_input_correct_card"));
                } else if (status != -1) {
                    // Statuses other than 2017 and -1 are parsed as a server response and its desc
                    // is shown; for -1 the payload's own text is shown. The dialog stays open in
                    // all these cases.
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(object.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void doVerifyRealNameSuccess() {
        // Stores the name locally so that later close or verify presses see the player as
        // verified.
        AccountManager.getInstance().getUnifyLoginResult().player.real_name = nameEditText.getText().toString();
        // With the phone field visible, success continues to binding and the callback fires later.
        // Otherwise a completion message is shown, all dialogs close and the callback gets the
        // name.
        if (this.phoneText.getVisibility() == View.VISIBLE) {
            getBindPhoneCode();
        } else {
            showText(resourceTools.getString("unifylogin_verifyid_complete"));
            UnifyLoginDialogManger.closeAlldialog();
            if (settingCallback != null) {
                settingCallback.onSuccess(nameEditText.getText().toString());
            }
        }
        // The last event argument records whether binding follows: "1" with the phone field
        // visible, "0" without.
        if (this.phoneText.getVisibility() == View.VISIBLE) {
            DlogHelper.CustomEventPoint("VerifyID_Success", "Source", reportSource(), "1");
        } else {
            DlogHelper.CustomEventPoint("VerifyID_Success", "Source", reportSource(), "0");
        }
    }

    private void getBindPhoneCode() {
        // Reads whatever the phone field holds; clickVerifyButton validated it only if the field
        // was visible.
        final String phone = this.phoneText.getText().toString();
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.bind.name(), phone, new RequestCallback() {

            @Override
            public void onSuccess(int status, Object object) {
                // Both loginSuccess and onCancel report real-name success, or show the completion
                // message when there is no callback, and then dismiss this dialog. Only
                // loginSuccess also marks the bind-phone task complete. loginFail and loginout do
                // nothing.
                VerificationCodeloginDialog dialog = new VerificationCodeloginDialog(activity, CodeType.bind, phone, new UnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo result) {
                        if (settingCallback != null) {
                            settingCallback.onSuccess("实名成功");
                        } else {
                            showText(resourceTools.getString("unifylogin_verifyid_complete"));
                        }
                        UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.bindphone);
                        dismiss();
                    }

                    @Override
                    public void loginFail(int status, String message) {

                    }

                    @Override
                    public void loginout() {

                    }

                    @Override
                    public void onCancel() {
                        if (settingCallback != null) {
                            settingCallback.onSuccess("实名成功");
                        } else {
                            showText(resourceTools.getString("unifylogin_verifyid_complete"));
                        }
                        dismiss();
                    }
                });
                dialog.setIsFromVerifyID();
                dialog.show();
            }

            @Override
            public void onFail(int status, Object object) {
                // Statuses 2006, 2011 and 2014 dismiss this dialog and report success without
                // binding the phone. Any other failure shows a message and leaves the dialog open.
                if (status == 2006) {
                    dismiss();
                    if (settingCallback != null) {
                        settingCallback.onSuccess("实名成功");
                    }
                } else if (status == 2011) {
                    dismiss();
                    if (settingCallback != null) {
                        settingCallback.onSuccess("实名成功");
                    }
                } else if (status == 2014) {
                    dismiss();
                    if (settingCallback != null) {
                        settingCallback.onSuccess("实名成功");
                    }
                } else {
                    if (status != -1) {
                        UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(object.toString());
                        Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true after showing the prompt when the text is null or empty. Callers return at once
     * on true.
     */
    private boolean isEmptyString(String string, int promptStringId) {
        if (string == null || TextUtils.isEmpty(string)) {
            showText(promptStringId);
            return true;
        }
        return false;
    }
}
