package com.jaltalin.startpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// scales a view tree laid out for the design size to the screen
public class SCScalingUtil {
	public static void scaleViewAndChildren(View root, float scale) {
		ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		if (layoutParams != null) {
			if (layoutParams.width > 0) {
				layoutParams.width = (int) (layoutParams.width * scale);
			}
			if (layoutParams.height > 0) {
				layoutParams.height = (int) (layoutParams.height * scale);
			}
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
				margin.leftMargin = (int) (margin.leftMargin * scale);
				margin.topMargin = (int) (margin.topMargin * scale);
				margin.rightMargin = (int) (margin.rightMargin * scale);
				margin.bottomMargin = (int) (margin.bottomMargin * scale);
			}
			root.setLayoutParams(layoutParams);
		}
		root.setPadding((int) (root.getPaddingLeft() * scale), (int) (root.getPaddingTop() * scale),
				(int) (root.getPaddingRight() * scale), (int) (root.getPaddingBottom() * scale));
		if (root instanceof TextView) {
			TextView textView = (TextView) root;
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleViewAndChildren(group.getChildAt(i), scale);
			}
		}
	}
}
