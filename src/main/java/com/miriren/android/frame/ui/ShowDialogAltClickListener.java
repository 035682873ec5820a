/*
 * Click handler that builds a fresh dialog with ChargeCenterView.createDialog from the owning
 * view's context and shows it on every click.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ShowDialogAltClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	ShowDialogAltClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v1) {
		
		ChargeCenterView.createDialog(dialog.context).show();
	}
}
