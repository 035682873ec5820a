/*
 * Gives an ImageView press feedback by swapping between two drawables supplied by ExitDialog.
 * ACTION_DOWN shows the pressed drawable, UP or CANCEL restores the normal one, and other actions
 * such as MOVE leave the icon as it is.
 */
package com.miriren.android.frame.ui.exitdialog;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class TouchIconListener implements View.OnTouchListener
{
	final ExitDialog owner;
	final ImageView icon;
	final Drawable pressedDrawable;
	final Drawable normalDrawable;

	TouchIconListener(ExitDialog exitdialog, ImageView icon, Drawable pressed,
			Drawable normal)
	{
		this.owner = exitdialog;
		this.icon = icon;
		this.pressedDrawable = pressed;
		this.normalDrawable = normal;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		int[] state = icon.getDrawableState();
		StringBuilder temp = new StringBuilder();
		for (int i : state)
		{
			temp.append(i + ",");
		}
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			icon.setImageDrawable(pressedDrawable);
		}
		else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP
				|| paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)
		{
			icon.setImageDrawable(normalDrawable);
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs after the image swap.
		return false;
	}
}
