/*
 * Toggles one expandable item of ExitDialog on each click: a hidden content view is shown together
 * with its divider line and the owner binds the up-arrow image to the icon, while a visible one is
 * hidden with its line and gets the down-arrow image.
 */
package com.miriren.android.frame.ui.exitdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemToggleListener implements View.OnClickListener
{
	final ExitDialog owner;
	final TextView contentView;
	final View lineView;
	final ImageView iconView;

	ItemToggleListener(ExitDialog exitdialog, TextView contentView, View lineView, ImageView icon)
	{
		this.owner = exitdialog;
		this.contentView = contentView;
		this.lineView = lineView;
		this.iconView = icon;
	}

	@Override
	public final void onClick(View v)
	{
		// INVISIBLE counts as collapsed too, so either hidden state expands; collapsing always
		// uses GONE, which also frees the item's layout space.
		if (contentView.getVisibility() == View.GONE || contentView.getVisibility() == View.INVISIBLE)
		{
			contentView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			owner.bindIcon(iconView, "list_up_normal.png");
		}
		else
		{
			contentView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			owner.bindIcon(iconView, "list_down_normal.png");
		}
	}
}
