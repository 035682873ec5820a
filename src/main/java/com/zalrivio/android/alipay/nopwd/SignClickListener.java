/*
 * On click, submits an UnsignTask built from this listener to the background executor, but only
 * while AlipayFastPlugin has a result handler; otherwise the click does nothing.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;

import com.zalrivio.android.alipay.nopwd.task.BackgroundExecutor;

final class SignClickListener implements View.OnClickListener {
    final Context context;
    final FastUnsignDialog plugin;

    SignClickListener(final FastUnsignDialog pluginIn, final Context contextIn) {
        plugin = pluginIn;
        context = contextIn;
    }

    public final void onClick(View v) {
        if (AlipayFastPlugin.resultHandler == null) {
            return;
        }
        BackgroundExecutor.getInstance().executeInBackground(new UnsignTask(this));
    }
}
