/*
 * Runnable that dismisses the fragment's loading dialog if one exists and clears the field even
 * when dismiss throws, so the next show builds a new dialog.
 */
package com.miriren.android.frame.ui;

final class DismissLoadingTask implements Runnable {

    final IxlavikFragment fragment;

    DismissLoadingTask(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.loadingDialog != null) {
            try {
                fragment.loadingDialog.dismiss();
            } catch (Exception e) {
                fragment.loadingDialog = null;
            }
            fragment.loadingDialog = null;
        }
    }
}
