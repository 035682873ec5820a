/*
 * Click handler that cancels its dialog and starts payment with method 1009 for the fragment's pay
 * bean. It then reports a confirm-click statistics event with the product id and current method
 * id.
 */
package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.view.View;

import com.zalrivio.lib.statistics.Count;

final class ConfirmClickListener implements View.OnClickListener {

    final IxlavikFragment fragment;

    final Dialog dialog;

    ConfirmClickListener(IxlavikFragment fragment, Dialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();

        fragment.payWithMethod(1009, fragment.payBean);

        Count.onActionReportEventOne(fragment.payBean.productId,
                Count.DSKY_SDK_ACTIVITIES_CLICK_OK, String.valueOf(fragment.methodId));
    }
}
