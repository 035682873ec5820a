/*
 * Copies the owner view's copy text, trimmed, to the system clipboard as plain text, then shows a
 * confirmation toast using the owner's string resources.
 */
package com.miriren.android.frame.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class CopyClickListener implements View.OnClickListener {

    final ChargeCenterView owner;

    CopyClickListener(ChargeCenterView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens, and no message appears, when the context is null, the text is null or
        // empty, or the clipboard service is unavailable.
        if (owner.context != null) {
            ClipboardManager cmb = (ClipboardManager)
                    owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (owner.copyText != null && !TextUtils.isEmpty(owner.copyText) &&
                    cmb != null) {
                // The emptiness check runs before trimming, so text made only of spaces passes and
                // is copied as an empty string under the fixed label.
                ClipData clipData = ClipData.newPlainText("game_gzh", owner.copyText.trim());
                if (clipData != null) {
                    cmb.setPrimaryClip(clipData);
                    Toast.makeText(owner.context,
                            owner.getString("charge_center_copy_text"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
