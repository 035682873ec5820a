/*
 * Handles the two outcomes of an exit prompt for the charge dialog: confirming the exit or
 * cancelling it. Both paths write a status and an end time in milliseconds into the shared
 * eventParams object, send it through DskyDlogPlugin, and then dismiss the charge dialog.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonObject;
import com.zalrivio.lib.statistics.Count;
import com.miriren.android.DskyDlogPlugin;

final class DialogCloseCallback implements ExitListener {

	final ChargeCenterView dialog;
	/**
	 * Both callbacks change this object, so status and endTime are overwritten on each call.
	 */
	final JsonObject eventParams;
	
	DialogCloseCallback(ChargeCenterView dialog, JsonObject eventParams) {
		this.dialog = dialog;
		this.eventParams = eventParams;
	}

	@Override
	public final void onExit() {
        // Nothing happens, not even reporting, when the charge dialog is already null.
        if (dialog.chargeDialog != null) {
        	Count.onActionReportEventOne("", Count.DSKY_SDK_CLOSE_CHARGE_CENTER, "");
        	// Status 0 marks a confirmed exit; onCancelExit writes 1.
        	eventParams.addProperty("status", 0);
        	eventParams.addProperty("endTime", System.currentTimeMillis());
        	DskyDlogPlugin.CustomEvent("jh_event_id_exitViewnew", "exitView", eventParams.toString());
        	DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "1", null);
        	dialog.chargeDialog.dismiss();
        	new ChargeCenterView(dialog.context);
        	// The static payment and popup dialogs held by IxlavikFragment are closed too, but
        	// only when each is present and showing.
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
    	eventParams.addProperty("status", 1);
    	eventParams.addProperty("endTime", System.currentTimeMillis());
    	DskyDlogPlugin.CustomEvent("jh_event_id_exitViewnew", "exitView", eventParams.toString());
    	DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "2", null);
        if (dialog.chargeDialog != null) {
            dialog.chargeDialog.dismiss();
        }
    }
}
