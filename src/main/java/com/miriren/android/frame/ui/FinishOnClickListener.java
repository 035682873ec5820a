/*
 * Finishes the fragment's host activity when any button of its dialog is clicked; the button index
 * is ignored.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final IxlavikFragment fragment;

    FinishOnClickListener(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int i) {
        fragment.getActivity().finish();
    }
}
