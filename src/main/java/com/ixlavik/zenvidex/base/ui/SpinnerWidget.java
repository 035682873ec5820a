/*
 * Builds one row holding a label, a read-only text field and an arrow image; tapping the arrow
 * shows a scrolling popup list of the given strings below the row. Picking an entry copies its
 * text into the field and records its index in currentPos. If that index equals editIndex, the
 * field is instead cleared and enabled for free typing, with editHint as its hint. getSelectedText
 * returns whatever the field holds, whether typed or picked. Backgrounds come from the Plugin by
 * file name, and sizes pass through UiUtil.fitToUI.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.lib.utils.UiUtil;

public class SpinnerWidget extends RelativeLayout {
	
	/**
	 * Shows the current choice; it stays disabled except while the editable entry is chosen or
	 * after setEditIndex(-1).
	 */
	EditText contentView;
	
	/**
	 * Index of the entry that switches the field to free input; null means no such entry. The
	 * boxed value is unboxed when compared in the item click handler.
	 */
	Integer editIndex;
	
	String editHint = "";
	
	String[] array;
	/**
	 * Index of the last picked entry; it stays 0 until the user picks one.
	 */
	int currentPos = 0;
	private Plugin plugin;
	private ImageView spinnerImageView;
    private PopupWindow popView;
    private LinearLayout linearLayout;
    private int label_size;
    private UiUtil uiUtil;
	
	/**
	 * Builds no children; only the five-argument constructor sets up the row and the items.
	 */
	public SpinnerWidget(Context context) {
		super(context);
	}

	/**
	 * items must hold at least one entry, because initView shows items[0] straight away.
	 */
	public SpinnerWidget(Context context, Plugin plugin, String label, String[] items, Drawable drawable) {
		super(context);
		array = items;
		this.plugin = plugin;
		uiUtil = new UiUtil(context);
		label_size = 15;
		initView(label, drawable);
	}
	
	private void initView(String label, Drawable drawable) {
		setBackgroundDrawable(UiUtil.getStateDrawable( plugin.getDrawable("dgc_item_bg_normal.9.png"), plugin.getDrawable("dgc_item_bg_press.9.png") ));
		setPadding(uiUtil.fitToUI(10), 0, 0, 0);
		TextView label_view = new TextView(getContext());
		// Fixed ids 100 and 200 place the field between the label and the arrow through RIGHT_OF
		// and LEFT_OF. RelativeLayout resolves these rules at layout time, so the arrow can be
		// added after the field.
		label_view.setId(100);
		label_view.setTextColor(Color.BLACK);
		label_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, label_size );
		label_view.setText(label);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule( RelativeLayout.CENTER_VERTICAL );
		addView(label_view, rlp);
		
		contentView = new EditText(getContext());
		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, label_size );
		contentView.setText(array[0]);
		contentView.setSingleLine(true);
		// Disabled so the row starts as a display of the choice rather than an input.
		contentView.setEnabled(false);
		// Background colour 0 is fully transparent, so the row's own background shows through.
		contentView.setBackgroundColor(0);
		contentView.setPadding(uiUtil.fitToUI(5), uiUtil.fitToUI(3), 0, 0);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp2.addRule( RelativeLayout.CENTER_VERTICAL );
		rlp2.addRule( RelativeLayout.RIGHT_OF, 100 );
		rlp2.addRule( RelativeLayout.LEFT_OF, 200 );
		addView(contentView, rlp2);
		
		spinnerImageView = new ImageView(getContext());
		spinnerImageView.setId(200);
		spinnerImageView.setImageDrawable(drawable);
		
		// The arrow is 68 fitted units wide and fills the row's height.
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(uiUtil.fitToUI(68), LayoutParams.MATCH_PARENT);
		rlp3.addRule( RelativeLayout.CENTER_VERTICAL );
		rlp3.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		addView(spinnerImageView, rlp3 );
		
		spinnerImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSpinnerList();
			}
		} );
	}
	
	/**
	 * The popup is built on the first tap and reused after that. Its entries are taken from array
	 * at that moment, and its width from the row's measured width then, so later size changes do
	 * not resize it.
	 */
	final void showSpinnerList() {
        if (popView == null) {
        	ScrollView scrollView = new ScrollView(getContext());
        	linearLayout = new LinearLayout(getContext());
        	linearLayout.setOrientation(LinearLayout.VERTICAL);
        	for (int i = 0; i < array.length; i++) {
        		addItem(i);
        	}
        	scrollView.addView(linearLayout);
        	// Passing true makes the popup take focus; with a background set and outside touches
        	// allowed, a tap outside it dismisses it.
        	popView = new PopupWindow(scrollView, getMeasuredWidth(), uiUtil.fitToUI(300), true);
            popView.setFocusable(true);
            popView.setOutsideTouchable(true);
            popView.setBackgroundDrawable(plugin.getDrawable("dgc_drop_bg.9.png"));
		}
        // 显示列表
        popView.showAsDropDown(this);
	}
	
	/**
	 * Adds the entry's text view and then a 2px divider below it, so each entry takes two children
	 * in linearLayout.
	 */
	private void addItem(final int index) {
		TextView tv = new TextView(getContext());
		tv.setText(array[index]);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, uiUtil.fitToUI(10), 0, uiUtil.fitToUI(10));
		
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Choosing the editable entry clears the field and focuses it for typing; that
				// entry's own text is not shown.
				if (editIndex != null && editIndex == index ) {
					contentView.setEnabled(true);
					contentView.setText("");
					contentView.requestFocus();
					contentView.setHint(editHint);
				} else {
					// The keyboard is hidden only if the field was enabled, that is, when the user
					// may have been typing.
					if (contentView.isEnabled()) {
						hideKeyboard();
					}
					contentView.setEnabled(false);
					contentView.setText(array[index]);
					contentView.setHint("");
				}
				// currentPos is set in both branches, so it also holds the editable index when
				// that entry is picked.
				currentPos = index;
				closeSpinner();
			}
		} );
		linearLayout.addView(tv);
		
		ImageView iv = new ImageView(getContext());
		iv.setBackgroundColor(Color.parseColor("#ffe1dfdf"));
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		linearLayout.addView(iv, llp1);
	}
	
	/**
	 * Does nothing if the list has never been opened.
	 */
	final void closeSpinner() {
        if (null != popView) {
        	popView.dismiss();
        }
    }
	
	public int getSelectedPosition() {
		return currentPos;
	}
	
	public String getSelectedText() {
		return contentView.getText().toString();
	}
	
	/**
	 * Passing -1 enables the field at once. Because no list index equals -1, the field stays
	 * enabled until any entry is picked, which disables it again.
	 */
	public void setEditIndex(int editaIndex) {
		this.editIndex = editaIndex;
		if (editaIndex == -1) {
			contentView.setEnabled(true);
		}
	}
	
	public void setEditHint(String hint) {
		this.editHint = hint;
	}
	
	/**
	 * Hides the arrow so the list cannot be opened, and shows fixed text; currentPos is left
	 * unchanged.
	 */
	public void setEditText(String txt) {
		spinnerImageView.setVisibility(View.GONE);
		contentView.setText(txt);
		contentView.setEnabled(false);
	}
	
	/**
	 * Asks the input method to toggle the soft keyboard with HIDE_NOT_ALWAYS while it is active;
	 * any exception from the call is ignored.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		try {
			if (imm.isActive()) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}
	
	
}
