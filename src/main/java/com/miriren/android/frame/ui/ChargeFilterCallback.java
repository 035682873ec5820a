/*
 * Filters the loaded charge methods to those whose support mask shares a bit with the cached
 * supported mask, copies per-method discounts onto them, and puts the filtered list in place of
 * the shared one. It then asks the fragment to show the select center for the price. A supported
 * method 132 also marks ldb payment as available on the fragment. Notice scheduling uses the same
 * flag-and-digest rule as the balance callback, and a load error becomes a network-error toast
 * plus an ERROR result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.SignUtil;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;

import java.util.ArrayList;

final class ChargeFilterCallback implements ChargeWrapper.ChargeCallback {

    final IxlavikFragment fragment;

    final float price;

    ChargeFilterCallback(IxlavikFragment fragment, float price) {
        super();
        this.fragment = fragment;
        this.price = price;
    }

    @Override
    public final void onChargeLoaded(ChargeWrapper chargeWrapper) {
        fragment.closeLoadingDialog();
        ArrayList<ChargeMethod> temp = new ArrayList<ChargeMethod>();
        long pList = (Long) IxlavikCache.get().get("supported_p_list");

        // The loop walks the static ChargeWrapper.chargeWrapper list, while discounts and notice
        // text are read from the chargeWrapper parameter.
        for (int i = 0; i < ChargeWrapper.chargeWrapper.result.size(); i++) {
            ChargeMethod method = ChargeWrapper.chargeWrapper.result.get(i);
            if (method.identifier == 132 && (method.getSupportMask() & pList) != 0) {
                fragment.setLdbPaymentAvailable(true);
            }

            if ((method.getSupportMask() & pList) != 0) {
                // Discounts are keyed by the identifier as a string, so identifier 31 looks up
                // "31". Method 132 never has a discount copied onto it.
                String discount = chargeWrapper.discount.get("" + method.identifier);
                if (!TextUtils.isEmpty(discount) && method.identifier != 132) {
                    method.discount = discount;
                }
                temp.add(method);
            }
        }
        // From here on, any reader of the static list sees only supported methods, and the swap
        // happens before displaySelectCenter runs.
        ChargeWrapper.chargeWrapper.result = temp;
        fragment.displaySelectCenter(price);

        if (!TextUtils.isEmpty(chargeWrapper.noticeTitle)
                && !TextUtils.isEmpty(chargeWrapper.noticeContent)) {

            int showNoticeOnPayment = BasicConfig.getInt("payment.notice.flag");
            String noticeMd5Value = BasicConfig.getString("payment.notice.content");
            String newNoticeMd5Value = SignUtil.digest(chargeWrapper.noticeTitle + chargeWrapper.noticeContent);

            if (showNoticeOnPayment == -1 || !newNoticeMd5Value.equals(noticeMd5Value)) {
                fragment.scheduleNotice(2000L);

                BasicConfig.putInt("payment.notice.flag", 1);
                BasicConfig.putString("payment.notice.content", SignUtil.digest(chargeWrapper.noticeTitle
                        + chargeWrapper.noticeContent));
            }
        }
    }

    @Override
    public final void onChargeError() {
        Toast.makeText(fragment.getActivity(), fragment.paymentPlugin.getString("NETWORK_ERROR"),
                Toast.LENGTH_SHORT).show();
        PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                fragment.paymentPlugin.getString("NETWORK_ERROR"));
        fragment.notifyTransaction(result);
    }
}
