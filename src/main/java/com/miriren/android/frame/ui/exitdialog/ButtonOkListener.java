/*
 * Forwards a click on the OK button that ExitDialog builds in its content layout to
 * ExitListener.onExit, and leaves any dialog dismissal to that listener.
 */
package com.miriren.android.frame.ui.exitdialog;

import android.view.View;

import com.miriren.android.frame.ui.ExitListener;

final class ButtonOkListener implements android.view.View.OnClickListener {
	final ExitListener callback;
	final ExitDialog owner;
	
	ButtonOkListener(ExitDialog owner, ExitListener paramExitListener) {
		this.owner = owner;
		this.callback  = paramExitListener;
	}
	
	
	@Override
	public final void onClick(View paramView) {
		this.callback.onExit();
	}

}
