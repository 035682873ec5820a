/*
 * Touch listener that swaps an ImageView between a pressed and a normal drawable as press
 * feedback. ACTION_DOWN shows the pressed image, and ACTION_UP or ACTION_CANCEL restores the
 * normal one. Other actions, such as moves, leave the image as it is.
 */
package com.miriren.android.frame.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalrivio.lib.utils.LogUtil;

final class PressTouchListener implements View.OnTouchListener {

	final ChargeCenterView dialog;
	final ImageView imageView;
	final Drawable pressedDrawable;
	final Drawable normalDrawable;
	
	PressTouchListener(ChargeCenterView dialog, ImageView imageView, Drawable pressedDrawable, Drawable normalDrawable) {
		
		this.dialog = dialog;
		this.imageView = imageView;
		this.pressedDrawable = pressedDrawable;
		this.normalDrawable = normalDrawable;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		// The current drawable state ids are only joined into a string for logging; they do not
		// affect the swap.
		int[] drawableState = imageView.getDrawableState();

		LogUtil.i("IxlavikDialog", "press =" + android.R.attr.state_pressed + "enabled =" + android.R.attr.state_enabled);
		StringBuilder sb = new StringBuilder();
		for (int i : drawableState) {
                sb.append(i + ",");
        }
        LogUtil.i("IxlavikDialog", "sb = " + sb.toString());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            imageView.setImageDrawable(pressedDrawable);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            imageView.setImageDrawable(normalDrawable);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
	}
}
