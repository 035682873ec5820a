package com.zalrivio.android.alipay.nopwd;

/**
 * The unsign dialog's "terminate", run in the background: this device forgets the player's fast-pay agreement
 * (the flag an answer 4000706 also clears), so the next fast pay signs again, and the dialog closes.
 */
final class UnsignTask implements Runnable {
    final SignClickListener listener;

    UnsignTask(SignClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.context.getSharedPreferences("ixlavik_p", 0).edit().putBoolean("isAlipayFastUser", false).commit();
        listener.plugin.dialog.dismiss();
    }
}
