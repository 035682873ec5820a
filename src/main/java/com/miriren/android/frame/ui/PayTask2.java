/*
 * Runnable that passes the fragment's own pay parameters to its current plugin. On success, if the
 * activity is still present and not finishing, it sets alipay_balance to true, sets the wallet
 * agreement flag and calls pay() again. On error it reports an ERROR result carrying the plugin's
 * message.
 */
package com.miriren.android.frame.ui;

import com.zalrivio.lib.plugin.PluginResult;

import java.util.Map;

final class PayTask2 implements Runnable {

    final IxlavikFragment fragment;

    PayTask2(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.currentPlugin.pay(fragment.payParams, new IPaymentCallback() {

            @Override
            public void onSuccess(Map<String, Object> paramMap) {
                // If the activity is missing or finishing, the success is dropped without any
                // report.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.payParams.put("alipay_balance", true);
                    fragment.isWalletAgreement = true;
                    fragment.pay();
                }
            }

            @Override
            public void onError(String paramString) {
                if (fragment.getActivity() == null || !fragment.getActivity().isFinishing()) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                            paramString);
                    fragment.notifyTransaction(result);
                }
            }
        });
    }
}
