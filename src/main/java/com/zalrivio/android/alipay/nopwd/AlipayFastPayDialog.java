/*
 * Builds a fixed-size Android dialog that asks the user to confirm a payment for an order. The
 * dialog shows the order text, an optional discount tag with the original amount struck through,
 * the discounted total, and help, close and confirm controls. createDialog loads strings and
 * images through a ResourceManager kept in a static field, stacks a title bar, order summary and
 * pay button into one vertical layout, and wraps it in a Dialog. Clicks go to listener objects
 * that receive this shared instance and, for close and confirm, the caller's DialogActionListener.
 * createStateDrawable and the private builders read that static field, so createDialog must run
 * first.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;

import java.math.BigDecimal;

/**
 * Holds one shared instance. Its static resourceManager is replaced on every createDialog call,
 * and the helpers below read that field instead of taking it as a parameter.
 */
public final class AlipayFastPayDialog {
	private static final String TAG = "AlipayFastDialog";
	/**
	 * View ids used by the RelativeLayout rules in the order summary. BELOW, LEFT_OF and
	 * ALIGN_BOTTOM find siblings by id, so each value must differ from the others in the same
	 * parent.
	 */
	private static final int ID_NEED_PAY_LABEL = 1001;
	private static final int ID_DISCOUNT_TEXT = 1002;
	private static final int ID_TOTAL_PRICE = 1003;
	private static final int ID_TITLE = 12;
	private static final int ID_ORDER_INFO = 1005;
	private static final int ID_DIVIDER = 1007;
	private static final int ID_BOTTOM_DIVIDER = 1008;
	/**
	 * Created lazily on the first getInstance call and then reused for every dialog, so the
	 * dismissed flag is shared by all dialogs built from it.
	 */
	private static AlipayFastPayDialog instance;
	/**
	 * Set to a fresh ResourceManager at the start of each createDialog and null before the first
	 * such call. createStateDrawable and the private builders must not run before then.
	 */
	private static ResourceManager resourceManager;

	private AlipayFastPayDialog() {
	}

	/**
	 * Returns the single shared instance, building it on first use.
	 */
	public static AlipayFastPayDialog getInstance() {
		if (instance == null) {
			instance = new AlipayFastPayDialog();
		}
		return instance;
	}

	/**
	 * Reset at the start of createDialog. DialogDismissListener and the click listeners are handed
	 * this instance.
	 */
	private boolean dismissed = false;

	/**
	 * Builds and configures a dialog but does not show it; the caller does that. needPay is the
	 * amount before discount and discount is the multiplier applied to it. Worked: needPay 100 and
	 * discount 0.8 give the tag "8.0" plus the favorable string, a crossed-out "¥100.0" and a
	 * total of "¥80.00".
	 */
	public final Dialog createDialog(final Context context, String orderInfo,
			float needPay, double discount,
			final DialogActionListener actionListener) {
		// A new dialog starts out not dismissed, even though the instance is reused.
		dismissed = false;
		// A new ResourceManager is built for the caller's context each time. Its paths are
		// registered and committed before the first getString or getDrawable below.
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce", "drawable");
		resourceManager.commit();

		// Vertical stack, top to bottom: title bar, divider, order summary, divider, pay button
		// frame.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 45dp bar with the help icon at the left, a centred logo-and-title row, and the close
		// icon at the right.
		RelativeLayout titleBar = new RelativeLayout(context);
		final TextView title = new TextView(context);
		title.setText(resourceManager.getString("alipay_agreenment_title_tip"));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title.setLayoutParams(params);
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setId(ID_TITLE);
		ImageView help = new ImageView(context);
		help.setImageDrawable(createStateDrawable(
				"third_alipay_help_normal.png", "third_alipay_help_press.png"));
		LayoutParams helpParams = new LayoutParams(
				DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 30));
		// Aligned to the bottom with a 12dp bottom margin, so the 30dp icon spans from 3dp to 33dp
		// of the 45dp bar. The 20dp left margin keeps it off the edge.
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		helpParams.setMargins(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 12), 0,
				DensityUtil.dpToPx(context, 12));
		help.setLayoutParams(helpParams);
		help.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Help clicks go to AdClickListener, which receives this instance and the context.
		help.setOnClickListener(new AdClickListener(this, context));
		ImageView logo = new ImageView(context);
		// Both states use the same image, so the logo does not change when pressed.
		logo.setImageDrawable(createStateDrawable("thrid_alipay_logo.png",
				"thrid_alipay_logo.png"));
		LayoutParams logoParams = new LayoutParams(
				DensityUtil.dpToPx(context, 25),
				DensityUtil.dpToPx(context, 25));
		logoParams.addRule(RelativeLayout.LEFT_OF, ID_TITLE);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logo.setPadding(0, 0, DensityUtil.dpToPx(context, 3), 0);
		logo.setLayoutParams(logoParams);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageView cancel = new ImageView(context);
		cancel.setImageDrawable(createStateDrawable("third_close_normal.png",
				"third_close_press.png"));
		LayoutParams cancelParams = new LayoutParams(
				DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 30));
		// Mirrors the help icon: the right edge with a 20dp margin, and the same 12dp top and
		// bottom margins.
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelParams.setMargins(0, DensityUtil.dpToPx(context, 12),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 12));
		cancel.setLayoutParams(cancelParams);
		cancel.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Close clicks go to CancelClickListener together with the caller's actionListener.
		cancel.setOnClickListener(new CancelClickListener(this, actionListener));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
		// Wraps the logo and title so the pair is centred as one unit in the bar. CENTER_IN_PARENT
		// on this wrapper does the centring, and CENTER_VERTICAL lines up the two children.
		LinearLayout titleLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 45));
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(logo);
		titleLayout.addView(title);
		titleBar.setLayoutParams(layoutParams);
		titleBar.addView(help);
		titleBar.addView(titleLayout);
		titleBar.addView(cancel);
		layout.addView(titleBar);
		layout.addView(createDivider(context));

		// Two 40dp rows, the order label and value, then a 1dp divider, then the amount row.
		RelativeLayout rootLayout = new RelativeLayout(context);
		TextView orderText = new TextView(context);
		orderText
				.setText(resourceManager.getString("alipay_agreenment_orderinfo"));
		LayoutParams orderTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		orderText.setLayoutParams(orderTextParams);
		orderText.setId(ID_ORDER_INFO);
		orderText.setTextColor(Color.parseColor("#99999a"));
		orderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		orderText.setGravity(Gravity.CENTER);
		TextView orderTextValue = new TextView(context);
		// orderInfo is shown as given. ALIGN_PARENT_RIGHT with 23dp right padding places it at the
		// right edge of the first row.
		orderTextValue.setText(orderInfo);
		LayoutParams orderTextValueParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		orderTextValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		orderTextValue.setPadding(0, 0,
				DensityUtil.dpToPx(context, 23), 0);
		orderTextValue.setLayoutParams(orderTextValueParams);
		orderTextValue.setTextColor(Color.parseColor("#333333"));
		orderTextValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		orderTextValue.setGravity(Gravity.CENTER);
		View orderDivider = new View(context);
		LayoutParams orderDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 1));
		// Positioned under the order label by id, which is why orderText is given ID_ORDER_INFO.
		orderDividerParams.addRule(RelativeLayout.BELOW, ID_ORDER_INFO);
		orderDivider.setLayoutParams(orderDividerParams);
		orderDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		orderDivider.setId(ID_DIVIDER);
		TextView needPayText = new TextView(context);
		needPayText.setText(resourceManager.getString("alipay_agreenment_need_pay"));
		LayoutParams needPayTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		needPayTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// BELOW ID_DIVIDER puts this label on the second row. discountText and totalPriceText
		// align their bottoms to it through ID_NEED_PAY_LABEL.
		needPayTextParams.addRule(RelativeLayout.BELOW, ID_DIVIDER);
		needPayText.setLayoutParams(needPayTextParams);
		needPayText.setId(ID_NEED_PAY_LABEL);
		needPayText.setTextColor(Color.parseColor("#99999a"));
		needPayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		needPayText.setGravity(Gravity.CENTER);
		// Both strings stay empty unless discount is below 1. For a discount of 1 or more,
		// discountText shows no text and the spans below cover a zero-length range.
		String discountString = "";
		String needPayString = "";
		if (discount < 1) {
			// The discount is multiplied by ten and rounded half up to one decimal from the exact
			// binary value of the double, so 0.8 gives "8.0". A leading space and the favorable
			// string are added around it.
			discountString = " "
					+ new BigDecimal(10 * discount).setScale(1,
							BigDecimal.ROUND_HALF_UP).toString()
					+ resourceManager.getString("alipay_agreenment_discount_favorable");
			// Concatenating the float uses Float.toString, so 100f prints as "¥100.0" with no
			// fixed number of decimals.
			needPayString = "¥" + needPay;
		}
		
		SpannableString spannableString = new SpannableString(discountString + needPayString);
		// AbsoluteSizeSpan takes pixels here, so the 12dp size is converted first and applied to
		// the whole text.
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 12)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The spans split at discountString.length(), so the tag must come first in the combined
		// text. The tag range gets white text on orange, and the rest is dark text struck through.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, discountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), discountString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ff6000")), 0, discountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StrikethroughSpan(), discountString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView discountText = new TextView(context);
		discountText.setText(spannableString);
		LayoutParams needPayValueParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		needPayValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Bottom-aligned with the amount label so both sit on the same baseline row.
		needPayValueParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_NEED_PAY_LABEL);
		discountText.setPadding(0, 0,
				DensityUtil.dpToPx(context, 23), 0);
		discountText.setLayoutParams(needPayValueParams);
		discountText.setGravity(Gravity.CENTER);
		discountText.setId(ID_DISCOUNT_TEXT);
		discountText.setOnClickListener(new NoopClickListener(this));
		// The total is discount times needPay, with needPay widened to double, rounded half up to
		// two places: 0.8 and 100 give "¥80.00". Unlike the tag, the total is shown for every
		// discount. A NaN or infinite product makes the BigDecimal constructor throw
		// NumberFormatException.
		String totalPriceString = "¥"
				+ new BigDecimal(discount * needPay).setScale(2,
						BigDecimal.ROUND_HALF_UP).toString();
		TextView totalPriceText = new TextView(context);
		totalPriceText.setText(totalPriceString);
		LayoutParams priceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		// LEFT_OF ID_DISCOUNT_TEXT keeps the total just left of the struck-through amount. When
		// discountText is empty, the total sits beside that view's 23dp right padding, with a 2dp
		// margin between them.
		priceParams.addRule(RelativeLayout.LEFT_OF, ID_DISCOUNT_TEXT);
		priceParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_NEED_PAY_LABEL);
		priceParams.setMargins(0, 0, DensityUtil.dpToPx(context, 2), 0);
		totalPriceText.setLayoutParams(priceParams);
		totalPriceText.setTextColor(Color.parseColor("#ff6000"));
		totalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		totalPriceText.setGravity(Gravity.CENTER);
		totalPriceText.setId(ID_TOTAL_PRICE);
		View bottomDivider = new View(context);
		LayoutParams bottomDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomDividerParams.addRule(RelativeLayout.BELOW, ID_NEED_PAY_LABEL);
		bottomDivider.setLayoutParams(bottomDividerParams);
		bottomDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
		bottomDivider.setId(ID_BOTTOM_DIVIDER);
		
		// Each child's id and rules are set before it is added. RelativeLayout resolves the rules
		// at layout time, so the add order does not change positions.
		rootLayout.addView(orderText);
		rootLayout.addView(orderTextValue);
		rootLayout.addView(orderDivider);
		rootLayout.addView(needPayText);
		rootLayout.addView(discountText);
		rootLayout.addView(totalPriceText);
		// The 20dp left padding matches the help icon's left margin. The 82dp height holds 40 + 1
		// + 40 = 81dp of rows and divider.
		rootLayout.setPadding(DensityUtil.dpToPx(context, 20), 0, 0, 0);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 82)));
		layout.addView(rootLayout);
		layout.addView(createDivider(context));
		
		//付款按钮
		FrameLayout pay = new FrameLayout(context);
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		DiscountBadgeView discountBadgeView = new DiscountBadgeView(context);
		discountBadgeView.setBackgroundDrawable(resourceManager.getDrawable("third_mark.png"));
		discountBadgeView.setPadding(DensityUtil.dpToPx(context, 2), DensityUtil.dpToPx(context, 5), 0, 0);
		discountBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		discountBadgeView.setTextColor(Color.parseColor("#FFEB26"));
		
		String discountDesc = new BigDecimal(10 * discount).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
						+ resourceManager.getString("alipay_agreenment_discount")
						;
		discountBadgeView.setText(discountDesc);
		
		FrameLayout.LayoutParams badgeLayoutParams = new FrameLayout.LayoutParams(50 - DensityUtil.dpToPx(context, 2), 50 - DensityUtil.dpToPx(context, 2));
		badgeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		// Confirm clicks go to ConfirmClickListener together with the caller's actionListener.
		Button confirm = new Button(context);
		confirm.setText(resourceManager.getString("alipay_agreenment_confirm"));
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The nine-patch images stretch to the button's full width, and the pressed image shows
		// while the button is touched.
		confirm.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png", "third_alipay_press.9.png"));
		confirm.setOnClickListener(new ConfirmClickListener(this, actionListener));
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 44));
		pay.addView(confirm, buttonLayoutParams);
		// Padding is 10dp on each side, 30dp on top and 20dp below, so the frame is 30 + 44 + 20 =
		// 94dp tall.
		pay.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 20));
		layout.addView(pay);
		
		// This nine-patch draws the visible frame of the dialog, because the window background is
		// made transparent below.
		layout.setBackgroundDrawable(resourceManager.getDrawable("thrid_bg.9.png"));
		new Dialog(context);
		Dialog dialog = new Dialog(context);
		// Fully transparent window background, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// 无标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(layout);
		// With both flags false, the back key and touches outside do not close the dialog. That
		// leaves the help, close and confirm handlers as the in-dialog input paths.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The dismiss listener receives this instance however the dialog ends.
		dialog.setOnDismissListener(new DialogDismissListener(this));
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The window is fixed at 320 by 230dp. The content adds up to 45 + 1 + 82 + 1 + 94 =
		// 223dp, which leaves 7dp spare.
		attributes.height = DensityUtil.dpToPx(context, 230);
		attributes.width = DensityUtil.dpToPx(context, 320);
		dialog.getWindow().addFlags (WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The attributes object is edited in place and then set back, so the window applies the
		// new size and the dim flag.
		dialog.getWindow().setAttributes(attributes);
		return dialog;
	}

	/**
	 * A 1dp line in the shared grey. It uses RelativeLayout params; when it is added to the
	 * vertical LinearLayout, the width and height carry over.
	 */
	private static View createDivider(final Context context) {
		View layoutDivider = new View(context);
		layoutDivider.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 1)));
		layoutDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		return layoutDivider;
	}

	/**
	 * Plain white rectangle with no corner rounding and a zero-width stroke.
	 */
	private static Drawable createWhiteBackground() {
		// 边框颜色
		int strokeColor = Color.parseColor("#ffffff");
		// 边框内颜色
		int fillColor = Color.parseColor("#ffffff");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(0);
		gd.setStroke(0, strokeColor);
		return gd;
	}

	/**
	 * Builds a two-image state list. StateListDrawable uses the first entry that matches, so
	 * pressed-and-enabled must come before enabled-only. The empty set, listed last, matches any
	 * other state, such as disabled. Reads the static resourceManager, so createDialog must have
	 * set it.
	 */
	private static StateListDrawable createStateDrawable(String normal,
			String press) {
		StateListDrawable stateDrawable = new StateListDrawable();
		Drawable normalImg = resourceManager.getDrawable(normal);
		Drawable pressImg = resourceManager.getDrawable(press);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressImg);
		stateDrawable.addState(new int[] { android.R.attr.state_enabled },
				normalImg);
		stateDrawable.addState(new int[] {}, normalImg);
		return stateDrawable;
	}

	/**
	 * Callbacks for the confirm and close actions, handed to ConfirmClickListener and
	 * CancelClickListener.
	 */
	public static interface DialogActionListener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * A non-static inner class, so each badge needs an enclosing AlipayFastPayDialog. Creating it
	 * from instance methods supplies this.
	 */
	public final class DiscountBadgeView extends TextView {

		private DiscountBadgeView(Context context, AttributeSet set, int defStyle) {
			super(context, set, defStyle);
		}

		public DiscountBadgeView(Context context) {
			super(context);
		}

		private DiscountBadgeView(Context context, AttributeSet set) {
			super(context, set);
		}
		
		@Override
		protected final void onDraw(Canvas canvas) {
			// Rotates the canvas 45 degrees about a point two-thirds across and two-thirds down
			// before the TextView draws. Integer division happens first, so a 100px width gives
			// 100 / 3 * 2 = 66, not 66.7.
			canvas.rotate(45, getMeasuredWidth() / 3 * 2, getMeasuredHeight() / 3 * 2);
			super.onDraw(canvas);
		};
	}

	/**
	 * Applies to rootView the same window setup that ends createDialog: transparent, untitled,
	 * non-cancelable and 320 by 230dp.
	 */
	private Dialog wrapInDialog(Context context, View rootView, int width, int height) {
		new Dialog(context);
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// 无标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(rootView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.height = DensityUtil.dpToPx(context, 230);
		attributes.width = DensityUtil.dpToPx(context, 320);
		dialog.getWindow().addFlags (WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(attributes);
		return dialog;
	}
	
	/**
	 * Builds the same view tree as createDialog but does not create a new ResourceManager. It
	 * relies on the one an earlier createDialog stored in the static field.
	 */
	private View createContentView(final Context context, String orderInfo,
			float needPay, double discount,
			final DialogActionListener actionListener) {

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleBar = new RelativeLayout(context);
		final TextView title = new TextView(context);
		title.setText(resourceManager.getString("alipay_agreenment_title_tip"));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title.setLayoutParams(params);
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setId(ID_TITLE);
		ImageView help = new ImageView(context);
		help.setImageDrawable(createStateDrawable(
				"third_alipay_help_normal.png", "third_alipay_help_press.png"));
		LayoutParams helpParams = new LayoutParams(
				DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 30));
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		helpParams.setMargins(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 12), 0,
				DensityUtil.dpToPx(context, 12));
		help.setLayoutParams(helpParams);
		help.setScaleType(ImageView.ScaleType.FIT_CENTER);
		help.setOnClickListener(new AdClickListener(this, context));
		ImageView logo = new ImageView(context);
		logo.setImageDrawable(createStateDrawable("thrid_alipay_logo.png",
				"thrid_alipay_logo.png"));
		LayoutParams logoParams = new LayoutParams(
				DensityUtil.dpToPx(context, 25),
				DensityUtil.dpToPx(context, 25));
		logoParams.addRule(RelativeLayout.LEFT_OF, ID_TITLE);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logo.setPadding(0, 0, DensityUtil.dpToPx(context, 3), 0);
		logo.setLayoutParams(logoParams);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageView cancel = new ImageView(context);
		cancel.setImageDrawable(createStateDrawable("third_close_normal.png",
				"third_close_press.png"));
		LayoutParams cancelParams = new LayoutParams(
				DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 30));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelParams.setMargins(0, DensityUtil.dpToPx(context, 12),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 12));
		cancel.setLayoutParams(cancelParams);
		cancel.setScaleType(ImageView.ScaleType.FIT_CENTER);
		cancel.setOnClickListener(new CancelClickListener(this, actionListener));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
		LinearLayout titleLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 45));
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(logo);
		titleLayout.addView(title);
		titleBar.setLayoutParams(layoutParams);
		titleBar.addView(help);
		titleBar.addView(titleLayout);
		titleBar.addView(cancel);
		layout.addView(titleBar);
		layout.addView(createDivider(context));

		//订单信息
		RelativeLayout rootLayout = new RelativeLayout(context);
		// The order summary block, with the same ids and rules as in createDialog.
		TextView orderText = new TextView(context);
		orderText
				.setText(resourceManager.getString("alipay_agreenment_orderinfo"));
		LayoutParams orderTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		orderText.setLayoutParams(orderTextParams);
		orderText.setId(ID_ORDER_INFO);
		orderText.setTextColor(Color.parseColor("#99999a"));
		orderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		orderText.setGravity(Gravity.CENTER);
		TextView orderTextValue = new TextView(context);
		orderTextValue.setText(orderInfo);
		LayoutParams orderTextValueParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		orderTextValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		orderTextValue.setPadding(0, 0,
				DensityUtil.dpToPx(context, 23), 0);
		orderTextValue.setLayoutParams(orderTextValueParams);
		orderTextValue.setTextColor(Color.parseColor("#333333"));
		orderTextValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		orderTextValue.setGravity(Gravity.CENTER);
		View orderDivider = new View(context);
		LayoutParams orderDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 1));
		orderDividerParams.addRule(RelativeLayout.BELOW, ID_ORDER_INFO);
		orderDivider.setLayoutParams(orderDividerParams);
		orderDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		orderDivider.setId(ID_DIVIDER);
		TextView needPayText = new TextView(context);
		needPayText.setText(resourceManager.getString("alipay_agreenment_need_pay"));
		LayoutParams needPayTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		needPayTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		needPayTextParams.addRule(RelativeLayout.BELOW, ID_DIVIDER);
		needPayText.setLayoutParams(needPayTextParams);
		needPayText.setId(ID_NEED_PAY_LABEL);
		needPayText.setTextColor(Color.parseColor("#99999a"));
		needPayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		needPayText.setGravity(Gravity.CENTER);
		String discountString = "";
		String needPayString = "";
		// The tag and the original amount appear only when discount is under 1. At exactly 1 the
		// amount row shows only the total.
		if (discount < 1) {
			discountString = " "
					+ new BigDecimal(10 * discount).setScale(1,
							BigDecimal.ROUND_HALF_UP).toString()
					+ resourceManager.getString("alipay_agreenment_discount_favorable");
			needPayString = "¥" + needPay;
		}
		
		SpannableString spannableString = new SpannableString(discountString + needPayString);
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 12)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, discountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), discountString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ff6000")), 0, discountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StrikethroughSpan(), discountString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView discountText = new TextView(context);
		discountText.setText(spannableString);
		LayoutParams needPayValueParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		needPayValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		needPayValueParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_NEED_PAY_LABEL);
		discountText.setPadding(0, 0,
				DensityUtil.dpToPx(context, 23), 0);
		discountText.setLayoutParams(needPayValueParams);
		discountText.setGravity(Gravity.CENTER);
		discountText.setId(ID_DISCOUNT_TEXT);
		discountText.setOnClickListener(new NoopClickListener(this));
		// Same rounding as in createDialog: needPay 19.5 with discount 0.5 gives 9.75, shown as
		// "¥9.75".
		String totalPriceString = "¥"
				+ new BigDecimal(discount * needPay).setScale(2,
						BigDecimal.ROUND_HALF_UP).toString();
		TextView totalPriceText = new TextView(context);
		totalPriceText.setText(totalPriceString);
		LayoutParams priceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		priceParams.addRule(RelativeLayout.LEFT_OF, ID_DISCOUNT_TEXT);
		priceParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_NEED_PAY_LABEL);
		priceParams.setMargins(0, 0, DensityUtil.dpToPx(context, 2), 0);
		totalPriceText.setLayoutParams(priceParams);
		totalPriceText.setTextColor(Color.parseColor("#ff6000"));
		totalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		totalPriceText.setGravity(Gravity.CENTER);
		totalPriceText.setId(ID_TOTAL_PRICE);
		View bottomDivider = new View(context);
		LayoutParams bottomDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomDividerParams.addRule(RelativeLayout.BELOW, ID_NEED_PAY_LABEL);
		bottomDivider.setLayoutParams(bottomDividerParams);
		bottomDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
		bottomDivider.setId(ID_BOTTOM_DIVIDER);
		
		rootLayout.addView(orderText);
		rootLayout.addView(orderTextValue);
		rootLayout.addView(orderDivider);
		rootLayout.addView(needPayText);
		rootLayout.addView(discountText);
		rootLayout.addView(totalPriceText);
		rootLayout.setPadding(DensityUtil.dpToPx(context, 20), 0, 0, 0);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 82)));
		layout.addView(rootLayout);
		layout.addView(createDivider(context));
		
		//付款按钮
		FrameLayout pay = new FrameLayout(context);
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		DiscountBadgeView discountBadgeView = new DiscountBadgeView(context);
		discountBadgeView.setBackgroundDrawable(resourceManager.getDrawable("third_mark.png"));
		discountBadgeView.setPadding(DensityUtil.dpToPx(context, 2), DensityUtil.dpToPx(context, 5), 0, 0);
		discountBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		discountBadgeView.setTextColor(Color.parseColor("#FFEB26"));
		
		String discountDesc = new BigDecimal(10 * discount).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
						+ resourceManager.getString("alipay_agreenment_discount")
						;
		discountBadgeView.setText(discountDesc);
		
		FrameLayout.LayoutParams badgeLayoutParams = new FrameLayout.LayoutParams(50 - DensityUtil.dpToPx(context, 2), 50 - DensityUtil.dpToPx(context, 2));
		badgeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		Button confirm = new Button(context);
		confirm.setText(resourceManager.getString("alipay_agreenment_confirm"));
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		confirm.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png", "third_alipay_press.9.png"));
		confirm.setOnClickListener(new ConfirmClickListener(this, actionListener));
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 44));
		pay.addView(confirm, buttonLayoutParams);
		pay.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 20));
		layout.addView(pay);
		
		layout.setBackgroundDrawable(resourceManager.getDrawable("thrid_bg.9.png"));
		// Returned unattached, so it can be passed to wrapInDialog as rootView.
		return layout;
	}
	
	/**
	 * Builds only the pay frame and confirm button. discount is boxed, so a null value throws
	 * NullPointerException at doubleValue.
	 */
	private View createConfirmPanel(final Context context, Double discount, final DialogActionListener actionListener) {
		FrameLayout pay = new FrameLayout(context);
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		DiscountBadgeView discountBadgeView = new DiscountBadgeView(context);
		discountBadgeView.setBackgroundDrawable(resourceManager.getDrawable("third_mark.png"));
		discountBadgeView.setPadding(DensityUtil.dpToPx(context, 2), DensityUtil.dpToPx(context, 5), 0, 0);
		discountBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		discountBadgeView.setTextColor(Color.parseColor("#FFEB26"));
		
		// Worked: discount 0.75 becomes 7.5, shown as "7.5" followed by the discount string.
		String discountDesc = new BigDecimal(10 * discount.doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
						+ resourceManager.getString("alipay_agreenment_discount")
						;
		discountBadgeView.setText(discountDesc);
		
		FrameLayout.LayoutParams badgeLayoutParams = new FrameLayout.LayoutParams(50 - DensityUtil.dpToPx(context, 2), 50 - DensityUtil.dpToPx(context, 2));
		badgeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		Button confirm = new Button(context);
		confirm.setText(resourceManager.getString("alipay_agreenment_confirm"));
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		confirm.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png", "third_alipay_press.9.png"));
		confirm.setOnClickListener(new ConfirmClickListener(this, actionListener));
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 44));
		pay.addView(confirm, buttonLayoutParams);
		pay.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 20));
		// The frame is returned unattached, so the caller must add it to a parent.
		return pay;
	}
	
	/**
	 * Builds only the order summary, 82dp tall. It reuses the class ids, so its rules resolve
	 * among siblings in this RelativeLayout.
	 */
	private View createOrderSummary(final Context context, String orderInfo, float needPay, double discount) {
		//订单信息
		RelativeLayout rootLayout = new RelativeLayout(context);
		// Label for the first row. Its id is the anchor for the divider's BELOW rule.
		TextView orderText = new TextView(context);
		orderText
				.setText(resourceManager.getString("alipay_agreenment_orderinfo"));
		LayoutParams orderTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		orderText.setLayoutParams(orderTextParams);
		orderText.setId(ID_ORDER_INFO);
		orderText.setTextColor(Color.parseColor("#99999a"));
		orderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		orderText.setGravity(Gravity.CENTER);
		TextView orderTextValue = new TextView(context);
		orderTextValue.setText(orderInfo);
		LayoutParams orderTextValueParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		orderTextValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		orderTextValue.setPadding(0, 0,
				DensityUtil.dpToPx(context, 23), 0);
		orderTextValue.setLayoutParams(orderTextValueParams);
		orderTextValue.setTextColor(Color.parseColor("#333333"));
		orderTextValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		orderTextValue.setGravity(Gravity.CENTER);
		View orderDivider = new View(context);
		LayoutParams orderDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 1));
		orderDividerParams.addRule(RelativeLayout.BELOW, ID_ORDER_INFO);
		orderDivider.setLayoutParams(orderDividerParams);
		orderDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		orderDivider.setId(ID_DIVIDER);
		TextView needPayText = new TextView(context);
		needPayText.setText(resourceManager.getString("alipay_agreenment_need_pay"));
		LayoutParams needPayTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		needPayTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		needPayTextParams.addRule(RelativeLayout.BELOW, ID_DIVIDER);
		needPayText.setLayoutParams(needPayTextParams);
		needPayText.setId(ID_NEED_PAY_LABEL);
		needPayText.setTextColor(Color.parseColor("#99999a"));
		needPayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		needPayText.setGravity(Gravity.CENTER);
		String discountString = "";
		String needPayString = "";
		// As in the other builders, a discount of 1 or more leaves the tag and the original amount
		// empty.
		if (discount < 1) {
			discountString = " "
					+ new BigDecimal(10 * discount).setScale(1,
							BigDecimal.ROUND_HALF_UP).toString()
					+ resourceManager.getString("alipay_agreenment_discount_favorable");
			needPayString = "¥" + needPay;
		}
		
		SpannableString spannableString = new SpannableString(discountString + needPayString);
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 12)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, discountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), discountString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ff6000")), 0, discountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StrikethroughSpan(), discountString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView discountText = new TextView(context);
		discountText.setText(spannableString);
		LayoutParams needPayValueParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		needPayValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		needPayValueParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_NEED_PAY_LABEL);
		discountText.setPadding(0, 0,
				DensityUtil.dpToPx(context, 23), 0);
		discountText.setLayoutParams(needPayValueParams);
		discountText.setGravity(Gravity.CENTER);
		discountText.setId(ID_DISCOUNT_TEXT);
		discountText.setOnClickListener(new NoopClickListener(this));
		// Worked: discount 0.9 with needPay 20 rounds to "¥18.00".
		String totalPriceString = "¥"
				+ new BigDecimal(discount * needPay).setScale(2,
						BigDecimal.ROUND_HALF_UP).toString();
		TextView totalPriceText = new TextView(context);
		totalPriceText.setText(totalPriceString);
		LayoutParams priceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40));
		priceParams.addRule(RelativeLayout.LEFT_OF, ID_DISCOUNT_TEXT);
		priceParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_NEED_PAY_LABEL);
		priceParams.setMargins(0, 0, DensityUtil.dpToPx(context, 2), 0);
		totalPriceText.setLayoutParams(priceParams);
		totalPriceText.setTextColor(Color.parseColor("#ff6000"));
		totalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		totalPriceText.setGravity(Gravity.CENTER);
		totalPriceText.setId(ID_TOTAL_PRICE);
		View bottomDivider = new View(context);
		LayoutParams bottomDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomDividerParams.addRule(RelativeLayout.BELOW, ID_NEED_PAY_LABEL);
		bottomDivider.setLayoutParams(bottomDividerParams);
		bottomDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
		bottomDivider.setId(ID_BOTTOM_DIVIDER);
		
		rootLayout.addView(orderText);
		rootLayout.addView(orderTextValue);
		rootLayout.addView(orderDivider);
		rootLayout.addView(needPayText);
		rootLayout.addView(discountText);
		rootLayout.addView(totalPriceText);
		rootLayout.setPadding(DensityUtil.dpToPx(context, 20), 0, 0, 0);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 82)));
		// Returned unattached, with the 20dp left padding already applied.
		return rootLayout;
	}
	
	/**
	 * Rounds half up to newScale places and returns the plain string. A null value throws
	 * NullPointerException. new BigDecimal(double) keeps the exact binary value, so 8.25 becomes
	 * "8.3" at scale 1, but 2.675 becomes "2.67" at scale 2.
	 */
	private static String formatDecimal(Double value, int newScale) {
		return new BigDecimal(value.doubleValue()).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
	}
}
