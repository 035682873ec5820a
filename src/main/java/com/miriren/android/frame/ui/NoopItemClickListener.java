/*
 * Item click listener that ignores every list item click; the held ChargeCenterView is never read.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

final class NoopItemClickListener implements AdapterView.OnItemClickListener {

	final ChargeCenterView dialog;
	
	NoopItemClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			   int position, long id) {
		
		return;
	}
}
