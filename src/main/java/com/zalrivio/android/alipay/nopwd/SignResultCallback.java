package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;

/** alipay/agreementSign's answer: the apply_id the texted code is checked against; a refusal shows on the sign dialog. */
final class SignResultCallback implements RequestCallback {
    final AlipayFastPlugin plugin;
    final Activity activity;

    SignResultCallback(AlipayFastPlugin plugin, Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JsonObject answer = SignQueryCallback.verified(plugin, data);
        if (answer == null) {
            AgreementSignDialog.getInstance().showSignError(activity, null);
            return;
        }
        plugin.payParams.put("apply_id", answer.get("apply_id").getAsString());
    }

    @Override
    public void onFail(ServerError error) {
        AgreementSignDialog.getInstance().showSignError(activity, error.err_detail);
    }
}
