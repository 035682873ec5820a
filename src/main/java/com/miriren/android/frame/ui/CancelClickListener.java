/*
 * Click handler that cancels its dialog, then reports a cancel-click statistics event with the
 * fragment's product id and its current method id as text.
 */
package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.view.View;

import com.zalrivio.lib.statistics.Count;

final class CancelClickListener implements View.OnClickListener {

    final IxlavikFragment fragment;

    final Dialog dialog;

    CancelClickListener(IxlavikFragment fragment, Dialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();

        Count.onActionReportEventOne(fragment.payBean.productId,
                Count.DSKY_SDK_ACTIVITIES_CLICK_CANCEL, String.valueOf(fragment.methodId));
    }
}
