package com.zalrivio.lib.ui;

import android.view.View;

/** BasicDialog's close button: closes the dialog, then tells its closed listener. */
final class BasicClosedClickListener implements View.OnClickListener {
    final BasicDialog dialog;

    BasicClosedClickListener(BasicDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.closedListener != null) {
            dialog.closedListener.onClick(view);
        }
    }
}
