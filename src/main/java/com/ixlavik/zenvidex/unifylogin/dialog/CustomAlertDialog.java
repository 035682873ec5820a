/*
 * Builds a dialog from a custom layout with an optional title, an optional message and up to two
 * buttons. Calls must come in this order: the constructor, then init, then the setters, then show.
 * init inflates the views that the setters write to and creates the Dialog. The setters only
 * record which parts were given. show then picks visibility and button backgrounds from those
 * flags, and it adds a default title and a single dismiss-only button when none were set.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

public class CustomAlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout container;
	private TextView titleTv;
	private TextView msgTv;
	private Button negBtn;
	private Button posBtn;
	/**
	 * Captured at construction, and its width sizes the dialog in init.
	 */
	private Display display;
	private ImageView img_line;

	/**
	 * The setters set these flags and setLayout reads them. Nothing clears them, so they persist
	 * across repeated show calls.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();		
	}

	/**
	 * Every view starts as GONE, and setLayout later shows the ones in use. A setter called before
	 * this method finds its fields still null.
	 */
	public CustomAlertDialog init() {

		ResourceTools resourceTools = ResourceTools.getInstances(context);
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				resourceTools.getLayout("unifylogin_alertdialog"), null);

		// 获取自定义Dialog布局中的控件
		container = (LinearLayout) view.findViewById(resourceTools.getid("container"));
		titleTv = (TextView) view.findViewById(resourceTools.getid("txt_title"));
		titleTv.setVisibility(View.GONE);
		msgTv = (TextView) view.findViewById(resourceTools.getid("txt_msg"));
		msgTv.setVisibility(View.GONE);
		negBtn = (Button) view.findViewById(resourceTools.getid("btn_neg"));
		negBtn.setVisibility(View.GONE);
		posBtn = (Button) view.findViewById(resourceTools.getid("btn_pos"));
		posBtn.setVisibility(View.GONE);
		// Divider between the two buttons, shown only when both buttons are set.
		img_line = (ImageView) view.findViewById(resourceTools.getid("img_line"));
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, context.getResources().
				getIdentifier("AlertDialogStyle", "style", context.getPackageName()));
		dialog.setContentView(view);        
		// 调整dialog背景大小
		container.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		// An empty or null title is ignored and leaves showTitle unchanged. The resource-id
		// overload has no such check.
		if (TextUtils.isEmpty(title)) {
			return this;
		} else {
			showTitle = true;			
			titleTv.setText(title);
		}
		return this;
	}
    
    public CustomAlertDialog setTitle(int titleResid) {
        showTitle = true;           
        titleTv.setText(titleResid);        
        return this;
    }

	public CustomAlertDialog setMsg(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return this;
		} else {
			showMsg = true;
			msgTv.setText(msg);
		}
		return this;
	}

	/**
	 * Always marks the message as shown, even when the resource text is empty.
	 */
	public CustomAlertDialog setMsg(int msgResId){
		showMsg = true;
		msgTv.setText(msgResId);
		return this;
	}
	public CustomAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * An empty label falls back to the default confirm text. The listener must not be null,
	 * because the click handler calls it before dismissing.
	 */
	public CustomAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		if (TextUtils.isEmpty(text)) {
			posBtn.setText("确定");
		} else {
			posBtn.setText(text);
		}
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				// Dismiss runs after the caller's listener, so the listener still sees the dialog
				// open.
				dialog.dismiss();				
			}
		});
		return this;
	}
	public CustomAlertDialog setPositiveButton(int textResId,
			final View.OnClickListener listener) {
		showPosBtn = true;
		posBtn.setText(textResId);
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();				
			}
		});
		return this;
	}

	/**
	 * Same as setPositiveButton, but for the negative button with its own default text.
	 */
	public CustomAlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if (TextUtils.isEmpty(text)) {
			negBtn.setText("取消");
		} else {
			negBtn.setText(text);
		}
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	public CustomAlertDialog setNegativeButton(final int textResId,
			final View.OnClickListener listener) {
		showNegBtn = true;
		
		negBtn.setText(textResId);				
		
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});		
		return this;
	}

	/**
	 * Runs at show time, so the setters can come in any order after init.
	 */
	private void setLayout() {
		ResourceTools resourceTools = ResourceTools.getInstances(context);
		// When there is neither a title nor a message, a default title is shown so that the dialog
		// is not empty.
		if (!showTitle && !showMsg) {
			titleTv.setText("提示");
			titleTv.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			titleTv.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			msgTv.setVisibility(View.VISIBLE);
		}

		// When no button was set, a single default button is shown that only dismisses the dialog.
		if (!showPosBtn && !showNegBtn) {
			posBtn.setText("确定");
			posBtn.setVisibility(View.VISIBLE);
			posBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_single_selector"));			
			posBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// The four button branches cover every combination of the two flags, so exactly one of
		// them applies. Two buttons get the left and right backgrounds plus the divider, and a
		// lone button gets the single-button background.
		if (showPosBtn && showNegBtn) {
			posBtn.setVisibility(View.VISIBLE);
			posBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_right_selector"));

			negBtn.setVisibility(View.VISIBLE);
			negBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_left_selector"));
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			posBtn.setVisibility(View.VISIBLE);
			posBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_single_selector"));
		}

		if (!showPosBtn && showNegBtn) {
			negBtn.setVisibility(View.VISIBLE);
			negBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_single_selector"));
		}
	}

	/**
	 * init must have run first. setLayout is applied again on every call.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
}
