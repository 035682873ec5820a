package com.zalrivio.android.alipay.nopwd;

import android.view.View;

import com.zalrivio.lib.plugin.PluginResult;

/** Closing the no-password confirmation cancels the payment. */
final class ClosedListener implements View.OnClickListener {
    private final AlipayNoPwdPlugin plugin;

    ClosedListener(AlipayNoPwdPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View v) {
        plugin.confirmDialog.dismiss();
        plugin.doCallBack(PluginResult.Status.CANCEL, null);
    }
}
