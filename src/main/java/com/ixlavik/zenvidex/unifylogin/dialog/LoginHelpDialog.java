package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;

/**
 * 忘记密码：给账号的手机号发 resetpasswd 验证码，验证后到设置密码页；没有手机号时只显示提示
 */
public class LoginHelpDialog extends BaseDialog implements View.OnClickListener {
    private final String phone;

    public LoginHelpDialog(Context context) {
        this((Activity) context, null);
    }

    public LoginHelpDialog(Activity activity, String phone) {
        super(activity);
        setLayoutByName("unifylogin_loginhelp_dialog", "unifylogin_loginhelp_land_dialog");
        this.phone = phone;
        if (!TextUtils.isEmpty(phone)) {
            ((TextView) findViewById(resourceTools.getid("unifylogin_loginhelp_tip1")))
                    .setText(activity.getString(resourceTools.getString("unifylogin_loginhelp_phone_number"), phone));
        }
        findViewAndsetOnClickListener("unifylogin_loginhelp_reset", this);
        findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != resourceTools.getid("unifylogin_loginhelp_reset")) {
            dismiss();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.resetpasswd.name(), phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();
                new VerificationCodeloginDialog(activity, CodeType.resetpasswd, phone, new SettingCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(activity, resourceTools.getString("unifylogin_loginhelp_reset_success"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(Object data) {
                    }

                    @Override
                    public void onCancel(Object data) {
                    }
                }).show();
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                String msg = code == -1 ? error.toString() : UnifyLoginRequest.getInstance().getResult(error.toString()).desc;
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
