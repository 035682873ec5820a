/*
 * Click handler that holds a row's layout, icon, title and value views plus an amount. On a click
 * it hands them all to ChargeCenterView.toggleLayout together with the owning view.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ToggleClickListener implements View.OnClickListener {

	final RelativeLayout layout;
	final ChargeCenterView dialog;
	final ImageView iconView;
	final TextView titleView;
	final TextView valueView;
	/**
	 * Fixed at construction; every click passes the same amount.
	 */
	final float amount;
	
	ToggleClickListener(ChargeCenterView dialog, RelativeLayout layout, ImageView iconView, TextView titleView, TextView valueView, float amount) {
		
		this.dialog = dialog;
		this.layout = layout;
		this.iconView = iconView;
		this.titleView = titleView;
		this.valueView = valueView;
		this.amount = amount;
	}

	@Override
	public final void onClick(View v) {

		// The clicked view is ignored; only the captured views are passed on.
		ChargeCenterView.toggleLayout(dialog, layout, iconView, titleView, valueView, amount );
	}
}
