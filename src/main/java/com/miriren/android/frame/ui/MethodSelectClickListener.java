/*
 * Handles a tap on one entry of the payment method popup. The tapped view's tag must be a
 * ChargeMethod. It becomes the owning view's selectedMethod and fills the name and hint views, and
 * then the popup is closed.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriren.android.frame.bean.ChargeMethod;

final class MethodSelectClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	final ImageView iconView;
	final TextView nameView;
	final TextView hintView;
	
	MethodSelectClickListener(ChargeCenterView dialog, ImageView iconView, TextView nameView, TextView hintView) {
		
		this.dialog = dialog;
		this.iconView = iconView;
		this.nameView = nameView;
		this.hintView = hintView;
	}

	@Override
	public final void onClick(View v) {
		
		ChargeMethod tag = (ChargeMethod) v.getTag();
		// The drawable name is looked up in iconNames by selectedMethod's identifier and passed as
		// both arguments to getIconDrawable.
		this.iconView.setImageDrawable(dialog.getIconDrawable(dialog.iconNames.get(dialog.selectedMethod.identifier), dialog.iconNames.get(dialog.selectedMethod.identifier)));
		this.nameView.setText(tag.name);
		this.hintView.setText("");
		dialog.selectedMethod = tag;
		if (dialog.methodPopup != null) {
			dialog.methodPopup.dismiss();
			// clearSelection runs only when a popup exists, right after it is dismissed.
			dialog.clearSelection(null);
		}
	}
}
