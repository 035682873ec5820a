/*
 * Builds in code a fixed-size modal dialog with a title bar (logo, caption and close icon), a line
 * of explanatory text and a confirm/cancel button pair, with thin dividers between them. All texts
 * and images come from resource keys and file names. createDialog loads them through a
 * ResourceManager that it stores in a static field. The helpers that load text or images, such as
 * createStateDrawable, read that field, so createDialog must run before any of them. The single
 * shared instance comes from getInstance and keeps the last Dialog built in its dialog field.
 * verifySign separately checks a message against a digest of that message joined with a configured
 * appKey.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SignUtil;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
public final class FastUnsignDialog {
	private static final String TAG = "AlipayFastUnsignDialog";
	private final static int TERMINATE_INFO_ID = 0x000003e9;
	/**
	 * Id given to the zero-size placeholder in the button bar; the two buttons are placed LEFT_OF
	 * and RIGHT_OF it.
	 */
	private final static int BUTTON_BAR_ID = 10;
	/**
	 * Static so the static helpers can reach it. It is null until the first createDialog call and
	 * is replaced with a new manager on every call, so a helper called earlier dereferences null.
	 */
	static ResourceManager resourceManager;
	/**
	 * Id for the caption text, so the logo can be placed LEFT_OF it.
	 */
	private final static int QUICK_PAY_ID = 12;
	private static FastUnsignDialog instance;

	/**
	 * The last dialog returned by createDialog; each call overwrites it.
	 */
	Dialog dialog = null;
	private FastUnsignDialog() {

	}

	/**
	 * A pair of hooks for the confirm and cancel outcomes.
	 */
	public interface Callback2 {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FastUnsignDialog getInstance() {
		if(instance==null){
			instance = new FastUnsignDialog();
		}
		return instance;
		
	}

	/**
	 * Builds the whole view tree, wraps it in a Dialog, stores it and returns it without showing
	 * it; the caller decides when to call show.
	 */
	public Dialog createDialog(final Context context) {
		// The manager must be set first, because every getString and createStateDrawable call
		// below reads the static field.
		resourceManager = new ResourceManager(context);

		// Both paths are registered and committed before the first string or image lookup below.
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce", "drawable");
		resourceManager.commit();

		// A vertical stack of title bar, divider, info bar, divider and button bar. The heights
		// add up to 45 + 1 + 82 + 1 + 94 = 223 dp, where 94 is the 44 dp buttons plus 30 and 20 dp
		// of padding. That fits inside the 230 dp window height set below.
		LinearLayout contentParent = new LinearLayout(context);
		contentParent.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleBar = new RelativeLayout(context);

		TextView quickPay = new TextView(context);
		quickPay.setText(resourceManager.getString("alipay_agreenment_quickly_pay"));
		LayoutParams payParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		payParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		quickPay.setLayoutParams(payParams);
		quickPay.setTextColor(Color.parseColor("#333333"));
		quickPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The id must be set here, before quickPay.getId() is read for the logo's LEFT_OF rule.
		quickPay.setId(QUICK_PAY_ID);
		ImageView alipayLogo = new ImageView(context);
		// The same image is used for both states, so the logo does not change when pressed.
		alipayLogo.setImageDrawable(createStateDrawable("thrid_alipay_logo.png",
				"thrid_alipay_logo.png"));
		LayoutParams alipayLogoParams = new LayoutParams(DensityUtil.dpToPx(context, 25),
				DensityUtil.dpToPx(context, 25));
		alipayLogoParams.addRule(RelativeLayout.LEFT_OF, quickPay.getId());
		alipayLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// 3 dp of right padding keeps the logo from touching the caption that follows it in the
		// row.
		alipayLogo.setPadding(0, 0, DensityUtil.dpToPx(context, 3), 0);
		alipayLogo.setLayoutParams(alipayLogoParams);
		alipayLogo.setScaleType(ScaleType.FIT_CENTER);
		ImageView closeButton = new ImageView(context);
		// Separate normal and pressed images give the close icon visible press feedback.
		closeButton.setImageDrawable(createStateDrawable("third_close_normal.png",
				"third_close_press.png"));
		LayoutParams closeButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 30));
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// 12 dp above and below and 20 dp from the right edge of the title bar.
		closeButtonParams.setMargins(0, DensityUtil.dpToPx(context, 12),
				DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 12));
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setScaleType(ScaleType.FIT_CENTER);
		closeButton.setOnClickListener(new DismissClickListener(this));
		// Logo and caption sit side by side in a row 45 dp high, centred in the title bar, which
		// is also 45 dp high.
		LinearLayout quickPayBar = new LinearLayout(context);
		LayoutParams quickPayBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 45));
		quickPayBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		quickPayBar.setOrientation(LinearLayout.HORIZONTAL);
		quickPayBar.setLayoutParams(quickPayBarParams);
		quickPayBar.setGravity(Gravity.CENTER_VERTICAL);
		quickPayBar.addView(alipayLogo);
		quickPayBar.addView(quickPay);
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(
				context, 45)));
		titleBar.addView(quickPayBar);
		titleBar.addView(closeButton);

		contentParent.addView(titleBar);
		contentParent.addView(createDivider(context));

		RelativeLayout alipayInfoBar = new RelativeLayout(context);
		TextView alipayInfo = new TextView(context);
		alipayInfo.setText(resourceManager.getString("alipay_agreenment_terminate_info"));
		LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 40));
		infoParams.addRule(RelativeLayout.BELOW, TERMINATE_INFO_ID);
		alipayInfo.setLayoutParams(infoParams);
		alipayInfo.setTextColor(Color.parseColor("#9a9a9a"));
		alipayInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The text is centred vertically within its 40 dp height and starts at the left.
		alipayInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		alipayInfoBar.addView(alipayInfo);
		// Padding is 20 dp on the left, top and right and none at the bottom. With the 40 dp text,
		// that uses 60 of the bar's 82 dp.
		alipayInfoBar.setPadding(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20), 0);
		alipayInfoBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil
				.dpToPx(context, 82)));
		contentParent.addView(alipayInfoBar);
		contentParent.addView(createDivider(context));
		IxlavikCache.get().getCurrentActivity();
		// footer区,footer是两个button组成的一个区域,footer中间是一个占位的view
		View buttonBarPlaceholderView = new View(context);
		// A 0 x 0 view centred in the bar gives both buttons a shared middle anchor. okButton ends
		// 15 dp left of it and cancelButton starts 15 dp right of it, so the pair spans 145 + 15 +
		// 15 + 145 = 320 dp, centred.
		RelativeLayout.LayoutParams buttonPlaceholderParams = new RelativeLayout.LayoutParams(0, 0);
		buttonPlaceholderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonBarPlaceholderView.setId(BUTTON_BAR_ID);
		RelativeLayout buttonBar = new RelativeLayout(context);
		LayoutParams okButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 145),
				DensityUtil.dpToPx(context, 44));
		okButtonParams.addRule(RelativeLayout.LEFT_OF, BUTTON_BAR_ID);
		okButtonParams.setMargins(0, 0, DensityUtil.dpToPx(context, 15), 0);
		Button okButton = new Button(context);
		okButton.setText(resourceManager.getString("alipay_agreenment_sure_terminate"));
		okButton.setTextColor(Color.parseColor("#9a9a9a"));
		// Nine-patch images are given by file name. createStateDrawable shows the pressed one only
		// while the button is pressed and enabled.
		okButton.setBackgroundDrawable(createStateDrawable("third_unsign_normal.9.png",
				"third_unsign_press.9.png"));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The listener gets both this instance and the context used to build the views.
		okButton.setOnClickListener(new SignClickListener(this,context));
		LayoutParams cancelButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 145),
				DensityUtil.dpToPx(context, 44));
		cancelButtonParams.addRule(RelativeLayout.RIGHT_OF, BUTTON_BAR_ID);
		cancelButtonParams.setMargins(DensityUtil.dpToPx(context, 15), 0, 0, 0);
		Button cancelButton = new Button(context);
		cancelButton.setText(resourceManager.getString("cancel"));
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png",
				"third_alipay_press.9.png"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		// The placeholder is added first, but RelativeLayout resolves id-based rules whatever the
		// child order is.
		buttonBar.addView(buttonBarPlaceholderView, buttonPlaceholderParams);
		buttonBar.addView(okButton, okButtonParams);
		buttonBar.addView(cancelButton, cancelButtonParams);

		// 30 dp of top padding separates the buttons from the divider above; 20 dp of bottom
		// padding sits below them.
		buttonBar.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 20));

		contentParent.addView(buttonBar);

		// The nine-patch background stretches to whatever size the stack ends up.
		contentParent.setBackgroundDrawable(resourceManager.getDrawable("thrid_bg.9.png"));

		
		Dialog dialog = new Dialog(context);
		Dialog alertDialog = new Dialog(context);
		// A fully transparent window background, so the content's own nine-patch background is
		// what shows.
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// This must come before setContentView on the next line; requesting a window feature after
		// content is set throws.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setContentView(contentParent);
		// With both flags false, neither a tap outside nor the back key closes the dialog.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.setOnDismissListener(new DismissListener(this));
		// The edited size of 320 x 230 dp takes effect when the attributes are written back with
		// setAttributes below.
		WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
		layoutParams.height = DensityUtil.dpToPx(context, 230);
		layoutParams.width = DensityUtil.dpToPx(context, 320);

		// Dims the activity behind the dialog while it is showing.
		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		alertDialog.getWindow().setAttributes(layoutParams);
		dialog = alertDialog;
		// Stored so this instance keeps a reference to the dialog it built, and also returned to
		// the caller.
		this.dialog = dialog;
		return this.dialog;
	}

	/**
	 * Applies the same window setup as createDialog to any view: transparent background, no title,
	 * not cancellable, dimmed backdrop and a fixed size of 320 x 230 dp.
	 */
	private Dialog wrapDialog(Context mainActivity, View view, int width, int height) {
		Dialog dialog = new Dialog(mainActivity);
		Dialog alertDialog = new Dialog(mainActivity);
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// As in createDialog, the title feature is removed before the content is set.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setContentView(view);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.setOnDismissListener(new DismissListener(this));
		WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
		layoutParams.height = DensityUtil.dpToPx(mainActivity, 230);
		layoutParams.width = DensityUtil.dpToPx(mainActivity, 320);

		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		alertDialog.getWindow().setAttributes(layoutParams);
		return alertDialog;
	}

	/**
	 * Builds the same view tree as createDialog, but with no Dialog around it. It reads the static
	 * resourceManager, so createDialog must have run first.
	 */
	private View createContentView(final Context context) {
		LinearLayout contentParent = new LinearLayout(context);
		contentParent.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleBar = new RelativeLayout(context);

		TextView quickPay = new TextView(context);
		quickPay.setText(resourceManager.getString("alipay_agreenment_quickly_pay"));
		LayoutParams payParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		payParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		quickPay.setLayoutParams(payParams);
		quickPay.setTextColor(Color.parseColor("#333333"));
		quickPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		quickPay.setId(QUICK_PAY_ID);
		ImageView alipayLogo = new ImageView(context);
		alipayLogo.setImageDrawable(createStateDrawable("thrid_alipay_logo.png",
				"thrid_alipay_logo.png"));
		LayoutParams alipayLogoParams = new LayoutParams(DensityUtil.dpToPx(context, 25),
				DensityUtil.dpToPx(context, 25));
		alipayLogoParams.addRule(RelativeLayout.LEFT_OF, quickPay.getId());
		alipayLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		alipayLogo.setPadding(0, 0, DensityUtil.dpToPx(context, 3), 0);
		alipayLogo.setLayoutParams(alipayLogoParams);
		alipayLogo.setScaleType(ScaleType.FIT_CENTER);
		ImageView closeButton = new ImageView(context);
		closeButton.setImageDrawable(createStateDrawable("third_close_normal.png",
				"third_close_press.png"));
		LayoutParams closeButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 30));
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		closeButtonParams.setMargins(0, DensityUtil.dpToPx(context, 12),
				DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 12));
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setScaleType(ScaleType.FIT_CENTER);
		closeButton.setOnClickListener(new DismissClickListener(this));
		LinearLayout quickPayBar = new LinearLayout(context);
		LayoutParams quickPayBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 45));
		quickPayBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		quickPayBar.setOrientation(LinearLayout.HORIZONTAL);
		quickPayBar.setLayoutParams(quickPayBarParams);
		quickPayBar.setGravity(Gravity.CENTER_VERTICAL);
		quickPayBar.addView(alipayLogo);
		quickPayBar.addView(quickPay);
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(
				context, 45)));
		titleBar.addView(quickPayBar);
		titleBar.addView(closeButton);

		contentParent.addView(titleBar);
		contentParent.addView(createDivider(context));

		RelativeLayout alipayInfoBar = new RelativeLayout(context);
		TextView alipayInfo = new TextView(context);
		alipayInfo.setText(resourceManager.getString("alipay_agreenment_terminate_info"));
		LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 40));
		infoParams.addRule(RelativeLayout.BELOW, TERMINATE_INFO_ID);
		alipayInfo.setLayoutParams(infoParams);
		alipayInfo.setTextColor(Color.parseColor("#9a9a9a"));
		alipayInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		alipayInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		alipayInfoBar.addView(alipayInfo);
		alipayInfoBar.setPadding(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20), 0);
		alipayInfoBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil
				.dpToPx(context, 82)));
		contentParent.addView(alipayInfoBar);
		contentParent.addView(createDivider(context));
		IxlavikCache.get().getCurrentActivity();

		// footer区,footer是两个button组成的一个区域,footer中间是一个占位的view
		View buttonBarPlaceholderView = new View(context);
		RelativeLayout.LayoutParams buttonPlaceholderParams = new RelativeLayout.LayoutParams(0, 0);
		buttonPlaceholderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonBarPlaceholderView.setId(BUTTON_BAR_ID);
		RelativeLayout buttonBar = new RelativeLayout(context);
		LayoutParams okButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 145),
				DensityUtil.dpToPx(context, 44));
		okButtonParams.addRule(RelativeLayout.LEFT_OF, BUTTON_BAR_ID);
		okButtonParams.setMargins(0, 0, DensityUtil.dpToPx(context, 15), 0);
		Button okButton = new Button(context);
		okButton.setText(resourceManager.getString("alipay_agreenment_sure_terminate"));
		okButton.setTextColor(Color.parseColor("#9a9a9a"));
		okButton.setBackgroundDrawable(createStateDrawable("third_unsign_normal.9.png",
				"third_unsign_press.9.png"));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okButton.setOnClickListener(new SignClickListener(this,context));
		LayoutParams cancelButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 145),
				DensityUtil.dpToPx(context, 44));
		cancelButtonParams.addRule(RelativeLayout.RIGHT_OF, BUTTON_BAR_ID);
		cancelButtonParams.setMargins(DensityUtil.dpToPx(context, 15), 0, 0, 0);
		Button cancelButton = new Button(context);
		cancelButton.setText(resourceManager.getString("cancel"));
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png",
				"third_alipay_press.9.png"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		buttonBar.addView(buttonBarPlaceholderView, buttonPlaceholderParams);
		buttonBar.addView(okButton, okButtonParams);
		buttonBar.addView(cancelButton, cancelButtonParams);

		buttonBar.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 20));

		contentParent.addView(buttonBar);

		contentParent.setBackgroundDrawable(resourceManager.getDrawable("thrid_bg.9.png"));
		return contentParent;
	}

	/**
	 * A full-width, 1 dp high light grey rule. It is static and does not touch resourceManager, so
	 * it works at any time.
	 */
	private static View createDivider(Context context) {
		View view = new View(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(
				context, 1)));
		view.setBackgroundColor(Color.parseColor("#CBCCD0"));
		return view;
	}

	/**
	 * Builds only the footer, laid out exactly as in createDialog: two 145 x 44 dp buttons either
	 * side of a centred placeholder. It needs resourceManager to be set.
	 */
	private View createButtonBar(Context context) {
		IxlavikCache.get().getCurrentActivity();
		// footer区,footer是两个button组成的一个区域,footer中间是一个占位的view
		View buttonBarPlaceholderView = new View(context);
		RelativeLayout.LayoutParams buttonPlaceholderParams = new RelativeLayout.LayoutParams(0, 0);
		buttonPlaceholderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonBarPlaceholderView.setId(BUTTON_BAR_ID);
		RelativeLayout buttonBar = new RelativeLayout(context);
		LayoutParams okButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 145),
				DensityUtil.dpToPx(context, 44));
		okButtonParams.addRule(RelativeLayout.LEFT_OF, BUTTON_BAR_ID);
		okButtonParams.setMargins(0, 0, DensityUtil.dpToPx(context, 15), 0);
		Button okButton = new Button(context);
		okButton.setText(resourceManager.getString("alipay_agreenment_sure_terminate"));
		okButton.setTextColor(Color.parseColor("#9a9a9a"));
		okButton.setBackgroundDrawable(createStateDrawable("third_unsign_normal.9.png",
				"third_unsign_press.9.png"));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okButton.setOnClickListener(new SignClickListener(this,context));
		LayoutParams cancelButtonParams = new LayoutParams(DensityUtil.dpToPx(context, 145),
				DensityUtil.dpToPx(context, 44));
		cancelButtonParams.addRule(RelativeLayout.RIGHT_OF, BUTTON_BAR_ID);
		cancelButtonParams.setMargins(DensityUtil.dpToPx(context, 15), 0, 0, 0);
		Button cancelButton = new Button(context);
		cancelButton.setText(resourceManager.getString("cancel"));
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png",
				"third_alipay_press.9.png"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		buttonBar.addView(buttonBarPlaceholderView, buttonPlaceholderParams);
		buttonBar.addView(okButton, okButtonParams);
		buttonBar.addView(cancelButton, cancelButtonParams);

		buttonBar.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 20));

		return buttonBar;

	}

	/**
	 * Returns true only when signMsg equals, case-sensitively, the upper-cased SignUtil digest of
	 * bizUient followed by the appKey config value. For example, data "a" with key "k" digests the
	 * string "ak". A lower-case signMsg of that digest fails, because only the local side is
	 * upper-cased. A missing or empty appKey, an empty digest or any exception yields false.
	 */
	static boolean verifySign(String bizUient, String signMsg) {
		try {
			String appKey = IxlavikCache.get().getConfig("appKey");
			// Logs only whether the key is present, not the key itself.
			LogUtil.d(TAG, "orderCreateDataVerify sign priKey present:" + !TextUtils.isEmpty(appKey));
			if (appKey != null && !TextUtils.isEmpty(appKey)) {
				LogUtil.d(TAG, "orderCreateDataVerify data:" + bizUient);
				// 将原文和appkey一起做MD5
				bizUient = bizUient + appKey;

				// Upper-casing fixes the case of the local digest, so signMsg must be supplied in
				// upper case to match.
				String localSign = SignUtil.digest(bizUient).toUpperCase();

				LogUtil.d(TAG, "orderCreateDataVerify data md5:" + localSign);
				if (bizUient != null && !TextUtils.isEmpty(bizUient) && localSign != null
						&& !TextUtils.isEmpty(localSign)) {
					// equals is called on signMsg, so a null signMsg throws here and the catch
					// below turns that into false.
					if (signMsg.equals(localSign)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:" + e.getMessage());
			return false;
		}
	}

	/**
	 * Builds the explanation row alone, with the same sizes and padding as in createDialog. It is
	 * static but reads resourceManager, so createDialog must have run first.
	 */
	private static View createTerminateInfo(Context context) {
		RelativeLayout alipayInfoBar = new RelativeLayout(context);
		TextView alipayInfo = new TextView(context);
		alipayInfo.setText(resourceManager.getString("alipay_agreenment_terminate_info"));
		LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 40));
		infoParams.addRule(RelativeLayout.BELOW, TERMINATE_INFO_ID);
		alipayInfo.setLayoutParams(infoParams);
		alipayInfo.setTextColor(Color.parseColor("#9a9a9a"));
		alipayInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		alipayInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		alipayInfoBar.addView(alipayInfo);
		alipayInfoBar.setPadding(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20), 0);
		alipayInfoBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil
				.dpToPx(context, 82)));
		return alipayInfoBar;
	}

	/**
	 * A white fill with square corners and a zero-width white stroke, so it draws a plain white
	 * rectangle.
	 */
	private static Drawable createBackgroundDrawable() {
		int strokeColor = Color.parseColor("#ffffff");
		int fillColor = Color.parseColor("#ffffff");
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(0);
		gd.setStroke(0, strokeColor);
		return gd;
	}

	/* 生成一个选择器图片，可用于按钮的背景 */
	private static StateListDrawable createStateDrawable(String normalImagePath,
			String pressImagePath) {
		// StateListDrawable uses the first entry whose states all match, so the order matters.
		// Pressed-and-enabled comes first, then enabled, then the empty set as a catch-all for
		// disabled views; putting the empty set first would hide the others.
		StateListDrawable drawable = new StateListDrawable();
		// Both images load through the static resourceManager, which createDialog must have set.
		Drawable normalDrawable = resourceManager.getDrawable(normalImagePath);
		Drawable pressDrawable = resourceManager.getDrawable(pressImagePath);
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				pressDrawable);// 设置第一个背景
		drawable.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);// 设置第二个背景
		drawable.addState(new int[] {}, normalDrawable);// 设置第三个背景
		return drawable;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing FastUnsignDialog. Its
	 * constructors are private, so it can only be created from code inside FastUnsignDialog.
	 */
	public final class RotatedTextView extends TextView {
		private RotatedTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		private RotatedTextView(Context context) {
			super(context);
		}

		private RotatedTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected final void onDraw(Canvas canvas) {
			// Rotates the canvas 45 degrees clockwise around a point two-thirds of the way across
			// and down, before the text is drawn. Integer division runs first: a width of 100
			// gives 100 / 3 = 33, then 33 * 2 = 66, not 66.67.
			canvas.rotate(45, getMeasuredWidth() / 3 * 2, getMeasuredHeight() / 3 * 2);
			super.onDraw(canvas);
		}
	}
}
