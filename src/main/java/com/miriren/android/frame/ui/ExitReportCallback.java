/*
 * Handles the two outcomes of the exit prompt. Each writes a status and an end time into the
 * shared props object and sends it as a custom event, plus a point event: "1" for exit and "2" for
 * cancel. Exiting also dismisses the exit dialog and any payment or popup dialog still showing.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonObject;
import com.zalrivio.lib.statistics.Count;
import com.miriren.android.DskyDlogPlugin;

final class ExitReportCallback implements ExitListener {

    final IxlavikFragment fragment;

    final JsonObject props;

    ExitReportCallback(IxlavikFragment fragment, JsonObject jo) {
        super();
        this.fragment = fragment;
        props = jo;
    }

    @Override
    public final void onExit() {
        // When the exit dialog is null, exit does nothing and sends no events, whereas cancel
        // always reports.
        if (fragment.exitDialog != null) {
            Count.onActionReportEventOne("",
                    Count.DSKY_SDK_CLOSE_CHARGE_CENTER, "");
            // Status 0 marks exit and 1 marks cancel. addProperty replaces any earlier status or
            // endTime already on this shared object.
            props.addProperty("status", 0);
            props.addProperty("endTime", System.currentTimeMillis());
            DskyDlogPlugin.CustomEventPoint(
                    "jh_event_id_exitView_point",
                    "exitView", "1", null);
            DskyDlogPlugin.CustomEvent(
                    "jh_event_id_exitViewnew",
                    "exitView", props.toString());
            fragment.exitDialog.dismiss();
            if (IxlavikFragment.paymentDialog != null && IxlavikFragment.paymentDialog.isShowing()) {
                IxlavikFragment.paymentDialog.dismiss();
            }
            if (IxlavikFragment.popupDialog != null && IxlavikFragment.popupDialog.isShowing()) {
                IxlavikFragment.popupDialog.dismiss();
            }
        }
    }

    @Override
    public final void onCancelExit() {
        props.addProperty("status",
                1);
        props.addProperty("endTime",
                System.currentTimeMillis());
        DskyDlogPlugin.CustomEvent(
                "jh_event_id_exitViewnew",
                "exitView", props.toString());
        DskyDlogPlugin.CustomEventPoint(
                "jh_event_id_exitView_point",
                "exitView", "2", null);
        if (fragment.exitDialog != null) {
            fragment.exitDialog.dismiss();
        }
    }
}
