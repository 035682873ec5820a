package com.zalrivio.lib.ui;

import android.view.View;

/** BasicDialog's back button: tells its backed listener. */
final class BasicBackedClickListener implements View.OnClickListener {
    final BasicDialog dialog;

    BasicBackedClickListener(BasicDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.backedListener != null) {
            dialog.backedListener.onClick(view);
        }
    }
}
