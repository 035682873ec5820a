/*
 * Dialog for changing the account password with three password fields. It checks the input locally
 * before it sends the old and new passwords through UnifyLoginRequest. The back and close buttons
 * only dismiss it. On the server reply it shows a toast and forwards the result to the optional
 * SettingCallback, and it dismisses itself only on success.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */

public class ChangePasswdDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional. It is null when the one-argument constructor is used, and every use checks for
     * null.
     */
    private SettingCallback settingCallback;
    private ImageView backButton;
    private ImageView closeButton;
    private EditText oldEdittext;
    private EditText firstEditText;
    private EditText secondEditText;
    private Button setButton;

    public ChangePasswdDialog(Context context) {
        super(context);
        // The layout must be set before initView, because the view lookups search the current
        // content view.
        setLayoutByName("unifylogin_changepasswd_dialog", "unifylogin_changepasswd_land_dialog");
        initView();
    }

    public ChangePasswdDialog(Context context, SettingCallback settingCallback) {
        super(context);
        this.settingCallback = settingCallback;
        setLayoutByName("unifylogin_changepasswd_dialog", "unifylogin_changepasswd_land_dialog");
        initView();
    }


    private void initView() {
        this.backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        this.closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        // With a null listener these fields are only looked up and are not made clickable.
        this.oldEdittext = (EditText) findViewAndsetOnClickListener("unifylogin_changepasswd_old_passwd", null);
        this.firstEditText = (EditText) findViewAndsetOnClickListener("unifylogin_changepasswd_first_passwd", null);
        this.secondEditText = (EditText) findViewAndsetOnClickListener("unifylogin_changepasswd_second_passwd", null);
        this.setButton = (Button) findViewAndsetOnClickListener("unifylogin_changepasswd_setbutton", this);
        // Gives BaseDialog.onTouchEvent a window token for hiding the keyboard.
        editText = firstEditText;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by resource name on each click and compared with the clicked view's id.
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_changepasswd_setbutton")) {
            String oldpasswd = oldEdittext.getText().toString();
            String fitst = firstEditText.getText().toString();
            String second = secondEditText.getText().toString();
            // Checks run in this order: the old password is present, the new password has the
            // right format, the two new entries are equal, and the new password differs from the
            // old. The first failed check shows a toast and stops.
            if (TextUtils.isEmpty(oldpasswd)) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_fail"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The pattern is anchored, so the whole new password must be 6 to 20 non-whitespace
            // characters. "abc12" (5 characters) fails, "my pass1" (contains a space) fails, and
            // "abc123" passes. The confirm field is not matched against the pattern, but it must
            // equal the first entry.
            String regEx = "^[\\S]{6,20}$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(fitst);
            if (!matcher.find()) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_pattern_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (fitst.equals(second)) {
                if (fitst.equals(oldpasswd)) {
                    Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_fail_same"), Toast.LENGTH_SHORT).show();
                } else {
                    changePasswdRequest(oldpasswd, fitst);
                }
            } else {
                Toast.makeText(activity, resourceTools.getString("unifylogin_setpasswd_input_diff"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the keys old_password and password. The result comes back through the RequestCallback.
     */
    private void changePasswdRequest(String oldpassword, String passwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("old_password", oldpassword);
        params.put("password", passwd);
        UnifyLoginRequest.getInstance().accountUpdataPasswd(params, new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_success"), Toast.LENGTH_SHORT).show();
                // The dialog closes before settingCallback runs.
                dismiss();
                if (settingCallback != null) {
                    settingCallback.onSuccess(object);
                }
            }

            @Override
            public void onFail(int errCode, Object object) {
                // The dialog stays open on failure, so the user can correct the input and try
                // again.
                if (settingCallback != null) {
                    settingCallback.onFail(object);
                }
                // object.toString() throws on a null object, and the catch keeps that exception
                // from leaving the callback.
                try{
                  Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }
}
