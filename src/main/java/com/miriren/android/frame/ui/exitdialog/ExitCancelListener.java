/*
 * Handles cancel clicks for ExitDialog's views. With an ExitListener it only calls onCancelExit.
 * Without one, as on the help screen's back icon, it dismisses the owner's dialog and sets that
 * field to null itself.
 */
package com.miriren.android.frame.ui.exitdialog;

import android.view.View;

import com.miriren.android.frame.ui.ExitListener;

final class ExitCancelListener implements View.OnClickListener {
	final ExitListener callback;
	final ExitDialog owner;

	ExitCancelListener(ExitDialog exitdialog)
	{
		this(exitdialog, null);
	}

	ExitCancelListener(ExitDialog paramPayListener, ExitListener payListener) {
		this.owner = paramPayListener;
		this.callback = payListener;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.callback == null) {
			owner.dialog.dismiss();
			owner.dialog = null;
			return;
		}
		this.callback.onCancelExit();
	}
}
