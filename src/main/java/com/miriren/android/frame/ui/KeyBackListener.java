/*
 * Dialog key listener that closes the loading dialog on every key event. It then turns a released
 * back key into the fragment's exit flow, unless the fragment's charged flag is set.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalrivio.lib.utils.LogUtil;

final class KeyBackListener implements DialogInterface.OnKeyListener {

    final IxlavikFragment fragment;

    KeyBackListener(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        fragment.closeLoadingDialog();
        LogUtil.d("IxlavikActivity", keyCode + ",isChangeOk:" + fragment.chargedFlag);
        // Returning false lets the dialog handle the key itself, so once the flag is set the back
        // key is no longer intercepted.
        if (fragment.chargedFlag) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.invokeExit();
            return true;
        }
        return false;
    }
}
