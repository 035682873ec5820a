package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;

import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.statistics.Count;

/**
 * alipay/signAckVerify's answer: a right code completes the agreement, so the player is a fast-pay user and the
 * order is made at once (its success shown, as after a sign in the wallet); a refusal shows on the sign dialog.
 */
final class SignAckCallback implements RequestCallback {
    final AlipayFastPlugin plugin;
    final Activity activity;

    SignAckCallback(AlipayFastPlugin plugin, Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (SignQueryCallback.verified(plugin, data) == null) {
            AgreementSignDialog.getInstance().showErrorTip(activity, null);
            return;
        }
        activity.getSharedPreferences("ixlavik_p", 0).edit().putBoolean("isAlipayFastUser", true).commit();
        plugin.payParams.put("wallet_sign_status", "success");
        plugin.agreementSigned = true;
        plugin.createOrder();
        Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS);
    }

    @Override
    public void onFail(ServerError error) {
        Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL);
        AgreementSignDialog.getInstance().showErrorTip(activity, error.err_detail);
    }
}
