/*
 * Each click creates and shows a new dialog through ChargeCenterView.createDialog, using the
 * owning view's context.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	ShowDialogClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		
		ChargeCenterView.createDialog(dialog.context).show();
	}
}
