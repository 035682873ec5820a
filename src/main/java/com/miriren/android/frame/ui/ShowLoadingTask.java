/*
 * Runnable that shows the fragment's loading dialog, creating a non-cancelable ProgressDialog with
 * the given message on first use. An existing dialog is shown again as it is, so its earlier
 * message stays and this task's message is not applied.
 */
package com.miriren.android.frame.ui;

import android.app.ProgressDialog;

import com.zalrivio.lib.utils.LogUtil;

final class ShowLoadingTask implements Runnable {

    final IxlavikFragment fragment;

    final String message;

    ShowLoadingTask(IxlavikFragment fragment, String str) {
        super();
        this.fragment = fragment;
        message = str;
    }

    @Override
    public final void run() {
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new ProgressDialog(fragment.getActivity());
            fragment.loadingDialog.setMessage(message);
            fragment.loadingDialog.setCancelable(false);
            // If show throws, for instance because the activity's window is gone, the exception is
            // only logged and the field keeps the dialog.
            try {
                fragment.loadingDialog.show();
            } catch (Exception e) {
                LogUtil.d("IxlavikActivity", "mLoadingDialog exception:" + e.getMessage());
            }
        } else {
            try {
                fragment.loadingDialog.show();
            } catch (Exception e) {
                LogUtil.d("IxlavikActivity", "mLoadingDialog exception:" + e.getMessage());
            }
        }
    }
}
