/*
 * Reacts to a choice in the payment list. It shows a waiting dialog, then, for method 1009 when no
 * activities are loaded yet, fetches them first and continues through ContinuePaymentCallback. Any
 * other case pays at once with the chosen method and the stored bean. Cancelling closes the
 * loading dialog and reports a CANCEL result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.MiriRenBean;

final class PaymentListCallback implements PaymentSelectionListener {

    final IxlavikFragment fragment;

    final MiriRenBean bean;

    PaymentListCallback(IxlavikFragment fragment, MiriRenBean bean) {
        super();
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onPaymentSelected(final int methodId, float price) {

        Log.d("IxlavikActivity", "methodId=" + methodId + ",price=" + price);

        fragment.showLoadingDialog(fragment.paymentPlugin.getString("wait_for_server_response"));
        LogUtil.i("IxlavikActivity", "onPaymentSelected methodId:" + methodId
                + ",price:" + price);

        // Once activities are present, 1009 takes the direct path like any other method. The price
        // parameter is only logged here.
        if (methodId == 1009 && fragment.activities == null) {

            fragment.requestActivities(new ContinuePaymentCallback(this, methodId));

        } else {
            fragment.payWithMethod(methodId, bean);
        }
    }

    private static void toPriceCode(float price) {
        String priceCode = "";
        if (price == 10.0f) {
            priceCode = Count.VALUE_ONE;
        } else if (price == 30.0f) {
            priceCode = Count.VALUE_TWO;
        } else if (price == 50.0f) {
            priceCode = Count.VALUE_THREE;
        } else if (price == 100.0f) {
            priceCode = Count.VALUE_FOUR;
        } else if (price == 200.0f) {
            priceCode = Count.VALUE_FIVE;
        } else if (price == 500.0f) {
            priceCode = Count.VALUE_SIX;
        }
        TextUtils.isEmpty(priceCode);
    }

    @Override
    public void onPaymentCancel() {
        // The loading dialog is closed here because onPaymentSelected is what opens it.
        fragment.closeLoadingDialog();
        LogUtil.d("IxlavikActivity", "displayDskyPaymentList onPaymentCancel");
        PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
        fragment.notifyTransaction(result);
    }
}
