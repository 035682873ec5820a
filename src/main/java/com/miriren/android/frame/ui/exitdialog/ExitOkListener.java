package com.miriren.android.frame.ui.exitdialog;

import android.view.View;

import com.miriren.android.frame.ui.ExitListener;

/**
 * Forwards a click on the OK button inflated by ExitDialog.createDialogView to
 * ExitListener.onExit. The dialog is not dismissed here.
 */
final class ExitOkListener implements View.OnClickListener {
	final ExitListener callback;
	final ExitDialog owner;

	ExitOkListener(ExitDialog paramPayListener, ExitListener payListener) {
		this.owner = paramPayListener;
		this.callback = payListener;
	}

	@Override
	public final void onClick(View paramView) {
		this.callback.onExit();
	}
}
