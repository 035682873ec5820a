/*
 * Shows either the privacy terms or the user agreement in a dialog and records what the user
 * chooses. The body text is HTML from AgreementCache, or a fallback resource string when the cache
 * is empty. Agreeing reports success to the SettingCallback, sends result 0 to the UnifyListener,
 * saves the agreed flag for the shown document and dismisses the dialog. Closing opens a
 * confirmation alert instead: refusing sends result 1 and ends the process, while continuing
 * reports failure to the SettingCallback and leaves this dialog showing. Both listeners are
 * optional and checked for null before use.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;

public class UserAgreementDialog extends BaseDialog implements View.OnClickListener {

    private TextView contentTextView;
    private ImageView closeButton;
    private Button agreeButton;
    private SettingCallback settingCallback;
    /**
     * Selects the document: 1 means the privacy terms and any other value means the user
     * agreement; the first and third constructors leave it at 0.
     */
    private int type = 0;
    private UnifyListener unifyListener;

    /**
     * Shows the user agreement (type 0) with no UnifyListener, so choices are reported only to the
     * SettingCallback, and a null listener is just logged.
     */
    public UserAgreementDialog(Context activity, SettingCallback listener) {
        super(activity);
        this.settingCallback = listener;
        setLayoutByName("unifylogin_user_agreement_dialog", "unifylogin_user_agreement_land_dialog");
        initView();
    }

    /**
     * type must be assigned before initView, because initView uses it to pick the title, the cache
     * entry and the fallback text.
     */
    public UserAgreementDialog(Context activity, SettingCallback listener, UnifyListener unifyListener, int type) {
        super(activity);
        this.settingCallback = listener;
        this.unifyListener = unifyListener;
        this.type = type;
        setLayoutByName("unifylogin_user_agreement_dialog", "unifylogin_user_agreement_land_dialog");
        initView();
    }

    /**
     * No SettingCallback is kept here, so the onSuccess and onFail calls are skipped. The listener
     * can be set after initView because initView never reads it.
     */
    public UserAgreementDialog(Context activity, UnifyListener unifyListener) {
        super(activity);
        setLayoutByName("unifylogin_user_agreement_dialog", "unifylogin_user_agreement_land_dialog");
        initView();
        this.unifyListener = unifyListener;
    }

    /**
     * Finds the views by resource name through resourceTools and sends close and agree clicks to
     * this dialog's onClick.
     */
    private void initView() {
        contentTextView = (TextView) findViewById(resourceTools.getid("unifylogin_user_agreement_content"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_user_agreement_close"));
        agreeButton = (Button) findViewById(resourceTools.getid("unifylogin_user_agreement_content_agree"));
        TextView tv_title = (TextView) findViewById(resourceTools.getid("dgc_agreement_title"));
        closeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        // type 1: privacy terms, otherwise: user agreement
        if (type == 1) {
            tv_title.setText("隐私条款");
            // In both branches, cached content is used only when the cache entry exists and its
            // text is non-empty; otherwise the matching empty-text resource string is shown.
            if (AgreementCache.secretCache != null && !TextUtils.isEmpty(AgreementCache.secretCache.content)) {
                contentTextView.setText(Html.fromHtml(AgreementCache.secretCache.content));
            } else {
                contentTextView.setText(resourceTools.getString("unifylogin_user_agreement_alert_empty2"));
            }
        } else {
            tv_title.setText("用户协议");
            if (AgreementCache.cache != null && !TextUtils.isEmpty(AgreementCache.cache.content)) {
                contentTextView.setText(Html.fromHtml(AgreementCache.cache.content));
            } else {
                contentTextView.setText(resourceTools.getString("unifylogin_user_agreement_alert_empty"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Closing does not dismiss the dialog directly. It first asks for confirmation, and the
        // alert's title and message are chosen by type in the same way as the body text.
        if (v.getId() == resourceTools.getid("unifylogin_user_agreement_close")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final Dialog alertDialog = builder.create();
            builder.setMessage(type == 1 ? resourceTools.getString("unifylogin_user_agreement_alert_content2")
                    : resourceTools.getString("unifylogin_user_agreement_alert_content"));
            builder.setTitle(type == 1 ? resourceTools.getString("unifylogin_user_agreement_alert_title2")
                    : resourceTools.getString("unifylogin_user_agreement_alert_title"));
            builder.setNegativeButton(resourceTools.getString("unifylogin_user_agreement_alert_refuse"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refusal is reported as result code 1 before the dialog is dismissed, because
                    // System.exit then ends the whole process.
                    UserAgreementDialog.notifyUnifylistenerResult(unifyListener, 1, "拒绝并退出");
                    UserAgreementDialog.this.dismiss();
                    System.exit(10099);
                }
            });
            builder.setPositiveButton(resourceTools.getString("unifylogin_user_agreement_alert_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Continuing reports failure to the SettingCallback but never dismisses this
                    // agreement dialog, so the user can still agree.
                    if (settingCallback != null) {
                        settingCallback.onFail("");
                    }
                    alertDialog.dismiss();
                }
            });
            builder.show();
        } else if (v.getId() == resourceTools.getid("unifylogin_user_agreement_content_agree")) {
            // Order: both callbacks are notified first, then the agreed flag for the shown
            // document is saved, and only then does the dialog close.
            if (settingCallback != null) {
                settingCallback.onSuccess("");
            }
            UserAgreementDialog.notifyUnifylistenerResult(unifyListener, 0, "同意了最新的协议");
            if (type == 1) {
                AgreementCache.saveSecretAgree();
            } else {
                AgreementCache.saveAgreementAgree();
            }
            dismiss();
        }
    }

    /**
     * Forwards the result code and data to the listener when one is present; with a null listener
     * it only writes an info log.
     */
    private static void notifyUnifylistenerResult(UnifyListener unifyListener, int resultCode, Object data) {
        if (unifyListener != null) {
            unifyListener.onResult(resultCode, data);
        } else {
            Log.i("RequestHelper", "UnifyListener is null");
        }
    }

}
