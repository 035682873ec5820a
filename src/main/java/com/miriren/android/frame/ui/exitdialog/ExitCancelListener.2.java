package com.miriren.android.frame.ui.exitdialog;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener
{
	final ExitDialog owner;

	ExitCancelListener(ExitDialog exitdialog)
	{
		this.owner = exitdialog;
	}

	@Override
	public final void onClick(View v)
	{
		owner.dialog.dismiss();
		owner.dialog = null;
	}
}
