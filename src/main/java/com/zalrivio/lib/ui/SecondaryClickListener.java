/*
 * Forwards a click to the dialog's backedListener if one is set; unlike DismissClickListener, it
 * does not dismiss the dialog.
 */
package com.zalrivio.lib.ui;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    SecondaryClickListener(BaseDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.backedListener != null)
            dialog.backedListener.onClick(view);
    }
}
