/*
 * On click, dismisses the dialog held by the given FastUnsignDialog.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FastUnsignDialog plugin;

    CloseClickListener(final FastUnsignDialog pluginIn) {
        plugin = pluginIn;
    }

    public final void onClick(View v) {
        plugin.dialog.dismiss();
    }
}
