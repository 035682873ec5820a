/*
 * Starts payment for a method picked from the charge list at a given price. It reports a
 * price-select event when the price is exactly 10, 30, 50, 100, 200 or 500, reports the click, and
 * fills pay_from, balance and usewallet in the pay parameters. It then launches the payment
 * plugin. Cancel reports a CANCEL result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.frame.methodcontrol.ThirdPartPayManager;

final class PaymentSelectedCallback implements PaymentSelectionListener {

    final IxlavikFragment fragment;

    PaymentSelectedCallback(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPaymentSelected(final int methodId, float price) {

        LogUtil.i("IxlavikActivity","onPaymentSelected");
        fragment.startPaymentWithPrice(methodId, price);
        String priceCode = "", mId = "" + methodId;
        // Prices are compared by exact float equality: 30.0f maps to VALUE_TWO, while 29.99f gets
        // no code and sends no select event.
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
        if (!TextUtils.isEmpty(priceCode)) {
            Count.onActionReportEvent(fragment.item.product.id,
                    Count.GAME_CENTER_PAY_SELECT, priceCode, mId);
        }

        fragment.reportClickEvent(methodId, Count.VALUE_ONLINE_NORMAL);
        fragment.payParams.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        // The balance is read from the static ChargeWrapper.chargeWrapper, and this line throws if
        // that field is null.
        fragment.payParams.put("balance", ChargeWrapper.chargeWrapper.balance);
        fragment.payParams.put("usewallet", String.valueOf(ThirdPartPayManager.isAlipayAgreementEnabled()));
        fragment.startPaymentPlugin();
    }

    /**
     * Sends the same price-select event as onPaymentSelected but takes the method id already as a
     * string; a price not in the list sends nothing.
     */
    private void reportPriceSelect(float price, String methodId) {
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
        if (!TextUtils.isEmpty(priceCode)) {

            Count.onActionReportEvent(fragment.item.product.id,
                    Count.GAME_CENTER_PAY_SELECT, priceCode,
                    methodId);
        }
    }

    @Override
    public void onPaymentCancel() {

        PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
        fragment.notifyTransaction(result);
    }
}
