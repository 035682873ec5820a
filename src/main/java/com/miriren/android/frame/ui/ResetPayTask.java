/*
 * Runnable that clears the stored payment records, marks fast payment as used for the fragment's
 * current method id, then shows the select center again.
 */
package com.miriren.android.frame.ui;

import com.miriren.android.frame.methodcontrol.ThirdPartPayManager;

final class ResetPayTask implements Runnable {

    final IxlavikFragment fragment;

    ResetPayTask(IxlavikFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ThirdPartPayManager.clearRecords();
        ThirdPartPayManager.markAlipayFastUsed(fragment.methodId);
        fragment.showSelectCenter();
    }
}
