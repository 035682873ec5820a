package com.miriren.android.frame.ui.exitdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ResourceUtils;
import com.zalrivio.lib.utils.UiUtils;
import com.miriren.android.frame.ui.ExitListener;

public final class ExitDialog {
	private static ExitDialog instance = null;
	private Activity activity = null;
	private ResourceManager resourceManager = null;
	private Dialog dialog = null;

	private ExitDialog() {
	}

	private ExitDialog(Activity paramActivity, Dialog paramDialog) {
		this.activity = paramActivity;
		this.resourceManager = new ResourceManager(this.activity);
		this.resourceManager.addStringPath("miriren/resouce", "string",
				"values.xml");
		this.resourceManager.addDrawablePath("miriren/resouce", "drawable");
		this.resourceManager.commit();

		this.dialog = paramDialog;
	}

	public static ExitDialog getInstance(Activity paramActivity,
			Dialog paramDialog) {
		if (instance == null) {
			instance = new ExitDialog(paramActivity, paramDialog);
		}
		return instance;
	}

	public final View createDialogView(ExitListener paramPayListener) {
		View view = View.inflate(this.activity, ResourceUtils
				.getResourceId(activity.getPackageName(), "layout", "dsky_exit_dialog"), null);
		TextView title = (TextView) view.findViewById(ResourceUtils
				.getResourceId(activity.getPackageName(), "id", "dsky_exit_title"));
		title.setText(this.resourceManager.getString("pay_exit_tip"));
		TextView con  = (TextView) view.findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "id", "dsky_exit_context"));
		con.setText(this.resourceManager.getString("pay_exit_tip_content"));
		Button okButton = (Button)view.findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_ok"));
		okButton.setText(this.resourceManager.getString("pay_exit_tip_ok"));
		okButton.setOnClickListener(new ExitOkListener(this, paramPayListener));
		Button cancelButton = (Button)view.findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_cancel"));
		cancelButton.setText(this.resourceManager.getString("pay_exit_tip_cacel"));
		cancelButton.setOnClickListener(new ExitCancelListener(this, paramPayListener));
		return view;
	}

	private void bindDialogView(View paramView,
			ExitListener paramPayListener) {
		TextView title = (TextView) paramView.findViewById(ResourceUtils
				.getResourceId(activity.getPackageName(), "id", "dsky_exit_title"));
		title.setText(this.resourceManager.getString("pay_exit_tip"));
		TextView con  = (TextView) paramView.findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "id", "dsky_exit_context"));
		con.setText(this.resourceManager.getString("pay_exit_tip_content"));
		Button okButton = (Button)paramView.findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_ok"));
		okButton.setText(this.resourceManager.getString("pay_exit_tip_ok"));
		okButton.setOnClickListener(new ExitOkListener(this, paramPayListener));
		Button cancelButton = (Button)paramView.findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_cancel"));
		cancelButton.setText(this.resourceManager.getString("pay_exit_tip_cacel"));
		cancelButton.setOnClickListener(new ExitCancelListener(this, paramPayListener));
	}

	private View createDivider() {
		View localView = new View(this.activity);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-1, UiUtils.dpToPx(this.activity, 1.0F));
		int i;
		if (isLandscape())
			i = UiUtils.dpToPx(this.activity, 24.0F);
		else
			i = UiUtils.dpToPx(this.activity, 12.0F);
		localLayoutParams.setMargins(i, 0, i, 0);
		localView.setLayoutParams(localLayoutParams);
		// 分割线颜色
		localView.setBackgroundColor(Color.GRAY);
		return localView;
	}

	private View createTitleBar(String paramString) {
		RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
		localRelativeLayout.setPadding(UiUtils.dpToPx(this.activity, 15.0F), 0,
				UiUtils.dpToPx(this.activity, 15.0F), 0);
		localRelativeLayout.setBackgroundDrawable(this.resourceManager
				.getDrawable("dsky_background_main"));

		TextView localTextView = new TextView(this.activity);
		localTextView.setText(paramString);
		localTextView.setTextSize(2, 21.0F);
		// 标题字体颜色
		localTextView.setTextColor(Color.parseColor("#1F2642"));
		localTextView.getPaint().setFakeBoldText(true);

		localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils
				.dpToPx(this.activity, 50.0F)));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				-2, UiUtils.dpToPx(this.activity, 75.0F));
		localLayoutParams.addRule(12, -1);
		localLayoutParams.addRule(14);
		localLayoutParams.setMargins(0, UiUtils.dpToPx(this.activity, 13.0F), 0,
				UiUtils.dpToPx(this.activity, 12.0F));
		localRelativeLayout.addView(localTextView, localLayoutParams);
		return localRelativeLayout;
	}

	private View createContentLayout(ExitListener paramPayListener) {
		TextView conView = new TextView(this.activity);
		conView.setText(this.resourceManager.getString("pay_exit_tip_content"));
		conView.setTextColor(Color.parseColor("#1F2642"));
		conView.setLayoutParams(new ViewGroup.LayoutParams(270, 35));
		conView.setTextSize(2, 18.0F); 
		conView.setGravity(17);
		 
		Button ok_btn = new Button(this.activity);
		ok_btn.setTextSize(2, 21.0F);
		// 按钮字体颜色
		ok_btn.setTextColor(Color.parseColor("#79878E"));
		ok_btn.setText(this.resourceManager.getString("pay_exit_tip_ok"));
		ok_btn.setBackground(this.resourceManager
				.getDrawable("dsky_background_main")); 
	    ok_btn.setOnClickListener(new ButtonOkListener(this,paramPayListener));
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 1.0F);
		params.gravity = Gravity.CENTER_VERTICAL; 
		ok_btn.setLayoutParams(params);
		
		Button cancelButton = new Button(this.activity);
		cancelButton.setTextSize(2, 21.0F);
		// 按钮字体颜色
		cancelButton.setTextColor(Color.parseColor("#ffffff"));
		cancelButton.setText(this.resourceManager.getString("pay_exit_tip_cacel"));
		// 按钮背景颜色
		cancelButton.setBackgroundColor(Color.parseColor("#63B8FF"));
		cancelButton.setBackground(this.resourceManager
				.getDrawable("dsky_background_main")); 
		cancelButton.setOnClickListener(new ButtonCancelListener(this,paramPayListener));
		cancelButton.setLayoutParams(params);
		
		
		// 宽度比较分配
		LinearLayout.LayoutParams parmars = new LinearLayout.LayoutParams(-1, -2, 1.8F);
		View paddingView = new View(this.activity);
		paddingView.setLayoutParams(parmars);
		
		LinearLayout buttonLayout = new LinearLayout(this.activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
	    buttonLayout.addView(ok_btn);
	    buttonLayout.addView(paddingView);
		buttonLayout.addView(cancelButton);
		
		
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		localLinearLayout.setBackgroundDrawable(UiUtils.createDialogBackground());
		localLinearLayout.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		View localpaddingView = new View(this.activity);
		localpaddingView.setLayoutParams(new ViewGroup.LayoutParams(-1,
				UiUtils.dpToPx(this.activity, 10.0F)));

		new View(this.activity);
		localpaddingView.setLayoutParams(new ViewGroup.LayoutParams(-1,
				UiUtils.dpToPx(this.activity, 10.0F)));
		localLinearLayout.setPadding(UiUtils.dpToPx(this.activity, 15.0F), 0,
				UiUtils.dpToPx(this.activity, 15.0F), UiUtils.dpToPx(this.activity, 10.0F));

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1,
				-2);
		
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(-1,
				UiUtils.dpToPx(this.activity, 50.0F));
		
		param.setMargins(0, UiUtils.dpToPx(this.activity, 15.0F), 0,
				UiUtils.dpToPx(this.activity, 30.0F));
		
		param2.setMargins(0, UiUtils.dpToPx(this.activity, 30.0F), 0,
				UiUtils.dpToPx(this.activity, 15.0F));
		
		 conView.setLayoutParams(param);
		 buttonLayout.setLayoutParams(param2);
		
		localLinearLayout.addView(conView);
		localLinearLayout.addView(buttonLayout);
		return localLinearLayout;
	}

	private static Drawable createRoundedBackground() {
		int i = Color.parseColor("#ffffff");
		int j = Color.parseColor("#ffffff");
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setColor(j);
		localGradientDrawable.setCornerRadius(10);
		localGradientDrawable.setStroke(0, i);
		return localGradientDrawable;
	}

	private StateListDrawable createStateDrawable(String paramString1,
			String paramString2) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		Drawable localDrawable1 = this.resourceManager.getDrawable(paramString1);
		Drawable localDrawable2 = this.resourceManager
				.getDrawable(paramString2);
		localStateListDrawable.addState(new int[] { 16842919, 16842910 },
				localDrawable2);
		localStateListDrawable.addState(new int[] { 16842910 }, localDrawable1);
		localStateListDrawable.addState(new int[0], localDrawable1);
		return localStateListDrawable;
	}

	private int dpToPx(float paramFloat) {
		return UiUtils.dpToPx(this.activity, paramFloat);
	}

	private boolean isLandscape() {
		int i = this.activity.getResources().getConfiguration().orientation;
		if (i == 2)
			return true;
		if (i == 1)
			return false;
		return false;
	}
}
