/*
 * Finishes the fragment's host activity when the dialog it listens to is cancelled; getActivity
 * must be non-null at that moment.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final IxlavikFragment fragment;

    FinishOnCancelListener(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        fragment.getActivity().finish();
    }
}
