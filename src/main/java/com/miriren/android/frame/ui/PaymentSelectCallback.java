/*
 * Handles a pick from the select dialog. With no network it only shows a toast. Otherwise it
 * stores the discount, may switch method 31 to 157, starts payment at the product price, sets
 * pay_from and usewallet in the pay parameters and launches the payment plugin. Closing the dialog
 * closes the select center, resets the selection and reports CANCEL.
 */
package com.miriren.android.frame.ui;

import android.widget.Toast;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.miriren.android.frame.methodcontrol.ThirdPartPayManager;

final class PaymentSelectCallback implements SelectDialogManager.SelectListener {

    final IxlavikFragment fragment;

    PaymentSelectCallback(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(int methodId, double thirdPartPayDiscount) {

        if (!ThirdPartPayManager.isNetworkConnected() && !ThirdPartPayManager.isMobileNetwork()) {
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.resourceManager.getString("NETWORK_ERROR"),
                    Toast.LENGTH_LONG).show();
            return;
        }

        fragment.customDiscount = thirdPartPayDiscount;

        // Either of two rules switches 31 to 157: a user who is not a fast user but has an
        // agreement, when 157 is available; or canUseAlipayFast passing for this price and
        // discount. The second rule also replaces the discount with the one looked up for 157.
        if (!ThirdPartPayManager.isAlipayFastUser() && methodId == 31 && ThirdPartPayManager.hasAlipayAgreement()
                && fragment.isMethodAvailable(157)) {
            methodId = 157;
        }
        if (methodId == 31
                && ThirdPartPayManager.canUseAlipayFast(fragment.item.product.price,
                thirdPartPayDiscount)) {
            fragment.customDiscount = ThirdPartPayManager
                    .getDiscount(157, fragment.item.product.id);
            methodId = 157;
        }
        // The pay parameters are filled after startPaymentWithPrice and before startPaymentPlugin
        // reads the flow onward.
        fragment.startPaymentWithPrice(methodId, fragment.item.product.price);
        fragment.payParams.put("pay_from", Count.VALUE_CASUAL);
        fragment.payParams.put("usewallet",
                String.valueOf(ThirdPartPayManager.isAlipayAgreementEnabled()));
        fragment.startPaymentPlugin();
    }

    @Override
    public final void onClose() {

        fragment.closeSelectCenter(true);
        fragment.resetSelection(null);
        PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
        fragment.notifyTransaction(result);
    }
}
