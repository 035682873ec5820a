/*
 * Receives the result of order creation. A non-empty map is logged entry by entry, and its order
 * number, the whole map and its total price are stored in the fragment's pay parameters before
 * pay() moves the flow on. A null or empty map becomes a server-error result. On error, the user
 * stays where they are with a toast if a payment or popup dialog is showing; otherwise the error
 * goes to the fragment as an ERROR result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class IxlavikOrderCallback implements IxlavikFragment.PayCallback {

    final IxlavikFragment fragment;

    IxlavikOrderCallback(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Map<String, Object> paramMap) {

        if (paramMap != null && paramMap.size() > 0) {
            Set<String> set = paramMap.keySet();
            Iterator<String> paramIterator = set.iterator();
            String paramString = null;

            LogUtil.e("IxlavikActivity", "<---mOrderCallback onOrderCreated params");
            while (paramIterator.hasNext()) {
                paramString = paramIterator.next();
                LogUtil.d("IxlavikActivity", paramString + ":"
                        + paramMap.get(paramString) + "\n");
            }
            LogUtil.e("IxlavikActivity",
                    "mOrderCallback onOrderCreated params--->");

            // Map.get returns null for a missing orderNo or totalPrice, and that null is what gets
            // put under order.id or order.price.
            fragment.payParams.put("order.id",
                    paramMap.get("orderNo"));
            fragment.payParams.put("result.payment", paramMap);

            fragment.payParams.put("order.price", paramMap.get("totalPrice"));

            fragment.pay();
        } else {

            PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                    fragment.paymentPlugin.getString("server_error"));
            fragment.notifyTransaction(result);
        }
    }

    @Override
    public final void onError(String error) {

        LogUtil.d("IxlavikActivity", "mOrderCallback onFailed:" + error);
        if ((IxlavikFragment.paymentDialog != null && IxlavikFragment.paymentDialog.isShowing())
                || (IxlavikFragment.popupDialog != null && IxlavikFragment.popupDialog.isShowing())) {
            // A null or empty message falls back to the plugin's server_error text.
            if (error == null || TextUtils.isEmpty(error)) {
                Toast.makeText(
                        IxlavikCache.get().getApplicationContext(),
                        fragment.paymentPlugin.getString("server_error"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        IxlavikCache.get().getApplicationContext(), error,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // On this path the error is passed on unchanged, even when it is null.
            PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                    error);
            fragment.notifyTransaction(result);
        }
    }
}
