/*
 * Builds a fixed-size dialog that cannot be cancelled and shows a failure reason above a single
 * dismiss button. A lazily created singleton keeps the latest dialog in its dialog field. The
 * button's DismissDialogClickListener reads that field when clicked. An attach-state listener
 * keeps the field pointing at the dialog whose content is on screen and clears it when that
 * content leaves its window. The button label is a string resource loaded through ResourceManager,
 * which createFailDialog sets up again on each call.
 */
package com.zalrivio.android.alipay.nopwd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;

public final class AlipayFailDialogHelper {
	/**
	 * Created by getInstance on first use, with a plain null check and no synchronization.
	 */
	private static AlipayFailDialogHelper	instance;
	private static String					tag	= "AlipayFaildDialog";
	/**
	 * Package-visible so DismissDialogClickListener can close the dialog built last; it becomes
	 * null once that dialog's content is detached.
	 */
	Dialog									dialog;
	/**
	 * Static and replaced on every createFailDialog call; createFailContentView also reads it, so
	 * a createFailDialog call must come first.
	 */
	private static ResourceManager resourceManager;

	public static AlipayFailDialogHelper getInstance() {
		if (instance == null) {
			instance = new AlipayFailDialogHelper();
		}
		return instance;
	}

	private AlipayFailDialogHelper() {
	}

	public final Dialog createFailDialog(final Context context, final String reason) {
		
		// The resource paths must be added and committed before the button label lookup below,
		// which reads from this manager.
		resourceManager = new ResourceManager(context.getApplicationContext());
	    resourceManager.addStringPath("miriren/resouce","string","values.xml");
	    resourceManager.addDrawablePath("miriren/resouce","drawable");
	    resourceManager.commit();
	    
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);

		LinearLayout topLayout = new LinearLayout(context);
		LayoutParams topParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,75) );
		topLayout.setLayoutParams(topParams);
		topLayout.setGravity(Gravity.CENTER);
		
		TextView reasonText = new TextView(context);
		reasonText.setText(reason);
		reasonText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		reasonText.setTextColor(Color.parseColor("#000000"));
		reasonText.setGravity(Gravity.CENTER);
		
		topLayout.addView(reasonText);

		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#ededed"));
		view.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		
		LinearLayout bottomLayout = new LinearLayout(context);
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,55) );
		bottomLayout.setLayoutParams(bottomParams);
		bottomLayout.setGravity(Gravity.CENTER);
		
		Button button = new Button(context);
		button.setText(resourceManager.getString("pay_faild_dialog_button_text"));
		button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		button.setTextColor(Color.parseColor("#44b8e6"));
		button.setGravity(Gravity.CENTER);
		// Clearing the background leaves only the blue label, so the button sits flat on the white
		// layout.
		button.setBackground(null);
		// 取消
		button.setOnClickListener(new DismissDialogClickListener(this));
		
		bottomLayout.addView(button);

		contentLayout.addView(topLayout);
		contentLayout.addView(view);
		contentLayout.addView(bottomLayout);
		Log.i(tag, "------------------" + reason);

		Dialog dialog = null;
			dialog = createDialog(context, contentLayout, 0, 0);
		this.dialog = dialog;
		final Dialog shown = dialog;
		// Tracks the dialog through its content view. Re-attaching restores the field only if it
		// was cleared. Detaching clears it only while it still holds this dialog, so closing an
		// older dialog never wipes a newer one's reference.
		contentLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (AlipayFailDialogHelper.this.dialog == null) {
					AlipayFailDialogHelper.this.dialog = shown;
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (AlipayFailDialogHelper.this.dialog == shown) {
					AlipayFailDialogHelper.this.dialog = null;
				}
			}
		});
		return dialog;
	}

	private static Dialog createDialog(Context context,
			View loginOrRegisterLayout, int titleId, int iconId) {
		Dialog dialog = new Dialog(context);
		dialog = new Dialog(context);

		// A transparent window background means only the white content layout is drawn, with no
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));

		// The no-title feature has to be requested before content is set on the window, otherwise
		// the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(loginOrRegisterLayout);
		dialog.setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch closes the dialog, so the button is the only
		// way to dismiss it.
		dialog.setCancelable(false);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The window is fixed at 130 dp high and 320 dp wide, converted to pixels by DensityUtil
		// for the current device.
		p.height = DensityUtil.dip2px(context,130);
		p.width = DensityUtil.dip2px(context,320);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(p); // 设置生效

		return dialog;
	}
	
	/**
	 * Builds the same reason-and-button layout as createFailDialog but returns it without a
	 * dialog. Its button still dismisses whatever dialog the helper currently holds.
	 */
	@SuppressLint("NewApi")
	private View createFailContentView(final Context context,
			final String reason) {
		
		
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
	
		
	
		LinearLayout topLayout = new LinearLayout(context);
		LayoutParams topParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,75) );
		topLayout.setLayoutParams(topParams);
		topLayout.setGravity(Gravity.CENTER);
		
		TextView reasonText = new TextView(context);
		reasonText.setText(reason);
		reasonText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		reasonText.setTextColor(Color.parseColor("#000000"));
		reasonText.setGravity(Gravity.CENTER);
		
		topLayout.addView(reasonText);

		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#ededed"));
		view.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		
		LinearLayout bottomLayout = new LinearLayout(context);
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,55) );
		bottomLayout.setLayoutParams(bottomParams);
		bottomLayout.setGravity(Gravity.CENTER);
		
		Button button = new Button(context);
		button.setText(resourceManager.getString("pay_faild_dialog_button_text"));
		button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		button.setTextColor(Color.parseColor("#44b8e6"));
		button.setGravity(Gravity.CENTER);
		button.setBackground(null);
		// 取消
		
		button.setOnClickListener(new DismissDialogClickListener(this));
		
		
		
		bottomLayout.addView(button);

		contentLayout.addView(topLayout);
		contentLayout.addView(view);
		contentLayout.addView(bottomLayout);

		return contentLayout;
	}
}
