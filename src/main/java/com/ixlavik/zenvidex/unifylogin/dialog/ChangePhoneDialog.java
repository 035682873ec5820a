package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

/**
 * 更换手机号：先用原手机号收验证码验证（check_bind），再到 VerifyBindPhoneDialog 填新手机号
 */
public class ChangePhoneDialog extends BaseDialog implements View.OnClickListener {
    private final UnifyLoginListener unifyLoginListener;
    private final String phone;

    public ChangePhoneDialog(Activity activity, UnifyLoginListener unifyLoginListener) {
        super(activity);
        this.unifyLoginListener = unifyLoginListener;
        this.phone = AccountManager.getInstance().getUnifyLoginResult().account.phone;
        setLayoutByName("unifylogin_changephone_dialog", "unifylogin_changephone_land_dialog");
        ((TextView) findViewById(resourceTools.getid("unifylogin_changephone_phone"))).setText(JoUtils.handlerPhoneNumber(phone));
        findViewAndsetOnClickListener("unifylogin_changephone_change", this);
        findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != resourceTools.getid("unifylogin_changephone_change")) {
            dismiss();
            if (unifyLoginListener != null) {
                unifyLoginListener.onCancel();
            }
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.check_bind.name(), phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();
                new VerificationCodeloginDialog(activity, CodeType.check_bind, phone, new UnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        new VerifyBindPhoneDialog(activity, unifyLoginListener).show();
                    }

                    @Override
                    public void loginFail(int code, String msg) {
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginFail(code, msg);
                        }
                    }

                    @Override
                    public void loginout() {
                    }

                    @Override
                    public void onCancel() {
                        if (unifyLoginListener != null) {
                            unifyLoginListener.onCancel();
                        }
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
