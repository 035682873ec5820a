/*
 * Builds, entirely in code, a full-screen modal form for signing a payment agreement. The form has
 * a title bar with a back button, an account row with a clear button, a phone row that starts
 * hidden, a verification-code row with a send-code button, a confirm button, an agreement link
 * line and a logo. createDialog must run before anything else here, because it creates the static
 * resourceManager that every text lookup, every image lookup and the countdown label depend on.
 * The single instance from getInstance is handed as this to the click listeners and the account
 * watcher; they share its input fields, can read them through readInputs, and get the caller's
 * AgreementSignListener. Error codes become display text in showErrorTip and showSignError and
 * appear in a separate fail dialog, and dismissing the form dialog clears the view fields.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.lang.Character.UnicodeBlock;

/**
 * Cannot be created from outside; getInstance hands out one shared object whose package-private
 * fields are read and written by the listener classes built in this class.
 */
public final class AgreementSignDialog {
	private static final String TAG = "AgreenmentSignDialog";
	private static final int BODY_TEXT_SIZE = 16;
	private static final int TIP_TEXT_SIZE = 11;
	/**
	 * Title bar height in dp before it is replaced; halved, it gives the 50dp height of the phone
	 * and code rows, matching the literal 50 used for the account row.
	 */
	private static final int HEIGHT_LARGE = 100;
	private static final int MARGIN_MEDIUM = 20;
	/**
	 * Same value as MARGIN_MEDIUM; here it only sizes the back button's 20dp by 20dp box, while
	 * MARGIN_MEDIUM sets left and right margins.
	 */
	private static final int MARGIN_SMALL = 20;
	private static final int ZERO_MARGIN = 0;
	private static final int ZERO_PADDING = 0;
	/**
	 * View ids that RelativeLayout rules such as RIGHT_OF and BELOW point at; each must differ
	 * from its siblings so a rule finds the intended view, e.g. the code input is placed right of
	 * whichever view carries PIN_CODE_ID.
	 */
	private static final int PIN_CODE_ID = 2001;
	private static final int BUTTON_TEXT_SIZE = 18;
	private static final int GET_PIN_BUTTON_ID = 2010;
	private static final int PIN_INPUT_ID = 2009;
	private static final int ACCOUNT_INPUT_ID = 2008;
	private static final int AGREEMENT_TIP_ID = 2011;
	private static final int PHONE_LABEL_ID = 2013;
	private static final int TITLE_TEXT_SIZE = 23;
	private static final int TITLE_ID = 2007;
	private static final int PIN_DIVIDER_ID = 2006;
	private static final int DIVIDER_ID = 2005;

	private static final int ACCOUNT_LABEL_ID = 2004;
	private static final int ACCOUNT_ROW_ID = 2000;
	private static final int PHONE_ROW_ID = 2012;

	/**
	 * Static, and replaced on every createDialog call; createStateDrawable, the error methods and
	 * PinCountDown all read it, so calling them before the first createDialog ends in a
	 * NullPointerException.
	 */
	static ResourceManager resourceManager;
	/**
	 * Trimmed form values written only by readInputs; they stay null until it first runs and keep
	 * their last values across dialogs, because the instance is shared.
	 */
	String account;
	String phoneNum;
	String accountPin;
	/**
	 * Set by whichever builder method ran last and set back to null when the dialog is dismissed;
	 * readInputs and the listeners reach the form only through these fields.
	 */
	EditText accountInput;
	EditText phoneInput;
	EditText pinInput;
	ImageView clearButton;
	/**
	 * Package-private so other code in the package can store the running countdown here; when it
	 * is non-null, showSignError and showTip end it early to give back the send-code button.
	 */
	PinCountDown pinCodeTimer;

	private static AgreementSignDialog instance;

	private AgreementSignDialog() {
	}

	/**
	 * Creates the single instance on the first call and returns that same object afterwards, so
	 * state from an earlier dialog stays until a builder or readInputs overwrites it.
	 */
	public static AgreementSignDialog getInstance() {

		if (instance == null) {
			instance = new AgreementSignDialog();
		}
		return instance;
	}

	/**
	 * Builds the whole view tree top to bottom, then wraps it in a window-filling dialog. The
	 * listener goes to the back, send-code and confirm click listeners, which also receive this
	 * instance.
	 */
	public final Dialog createDialog(Context context,
			final AgreementSignListener listener) {

		// A fresh manager is built from the application context, given two string sources and one
		// drawable source, and committed before the first getString or getDrawable call below,
		// which relies on that setup.
		resourceManager = new ResourceManager(context.getApplicationContext());
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addStringPath("dsky/resouce/alipay/nopwd", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce","drawable");
		resourceManager.commit();

		// Root column; sections are appended in order: title bar, divider, form, confirm button,
		// agreement line, logo.
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// title bar start
		RelativeLayout taskBar = new RelativeLayout(context);
		// These 100dp params are replaced by the 50dp layoutParam before the bar is added to the
		// root, so the bar ends up 50dp high.
		taskBar.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, HEIGHT_LARGE)));
		taskBar.setBackgroundColor(Color.parseColor("#212733"));

		TextView title = new TextView(context);
		title.setText(resourceManager
				.getString("alipay_agreenment_title_tip"));
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		title.setLayoutParams(titleParam);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
		title.setId(TITLE_ID);

		// The same image is given for the normal and pressed states, so the button does not change
		// look when touched.
		ImageView backButton = new ImageView(context);
		backButton.setImageDrawable(createStateDrawable(
				"third_alipay_back.png",
				"third_alipay_back.png"));
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, MARGIN_SMALL),
				DensityUtil.dip2px(context, MARGIN_SMALL));
		buttonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParam.setMargins(
				DensityUtil.dip2px(context, MARGIN_MEDIUM),
				ZERO_MARGIN, ZERO_MARGIN, ZERO_MARGIN);

		backButton.setLayoutParams(buttonParam);
		backButton.setScaleType(ScaleType.FIT_CENTER);

		// Back presses go to SignCallbackClickListener with this instance and the caller's
		// listener; the dialog ignores the back key and outside touches, so this button is the
		// exit the title bar offers.
		backButton
				.setOnClickListener(new SignCallbackClickListener(this, listener));

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));

		LinearLayout titleWrapper = new LinearLayout(context);
		// The variable is reused for the title wrapper; the back button keeps the earlier params
		// object, so this reassignment leaves its size alone.
		buttonParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(context, 45));
		buttonParam.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		titleWrapper.setOrientation(LinearLayout.HORIZONTAL);
		titleWrapper.setLayoutParams(buttonParam);
		titleWrapper.setGravity(Gravity.CENTER_VERTICAL);
		titleWrapper.addView(title);
		// Swaps in the 50dp params; the 45dp title wrapper is centred inside, leaving 2.5dp above
		// and below it.
		taskBar.setLayoutParams(layoutParam);
		taskBar.addView(backButton);
		taskBar.addView(titleWrapper);

		rootLayout.addView(taskBar);
		// title bar end

		View divider = new View(context);
		divider.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1)));
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));

		rootLayout.addView(divider);

		// 主体 start
		LinearLayout contentWrapper = new LinearLayout(context);
		// Form column; the 24dp top padding set just below separates the first row from the
		// divider under the title bar.
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 第一行距离24dip
		contentWrapper.setPadding(ZERO_PADDING, DensityUtil.dip2px(context, 24), ZERO_PADDING,
				ZERO_PADDING);
		contentWrapper.setOrientation(LinearLayout.VERTICAL);
		contentWrapper.setLayoutParams(contentParam);

		// 支付宝 账户 start
		RelativeLayout accountRow = new RelativeLayout(context);
		// Account row, 50dp high on white; its id is what the following divider's BELOW rule
		// names.
		RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountRow.setLayoutParams(rowParam);
		accountRow.setId(ACCOUNT_ROW_ID);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView accountLabel = new TextView(context);
		accountLabel.setText(resourceManager
				.getString("alipay_agreenment_account"));
		RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountLabel.setLayoutParams(labelParam);
		accountLabel.setId(ACCOUNT_LABEL_ID);
		accountLabel.setTextColor(Color.parseColor("#353535"));
		accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		accountLabel.setGravity(Gravity.LEFT);
		// The account input fills the row to the right of the label and keeps 40dp clear at the
		// right edge, where the clear button sits.
		accountInput = new EditText(context);
		accountInput.setTextColor(Color.parseColor("#353535"));
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.RIGHT_OF, ACCOUNT_LABEL_ID);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, 40), ZERO_PADDING);
		accountInput.setLayoutParams(rowParam);
		// A null background removes the default EditText underline, so only the gray divider lines
		// separate rows.
		accountInput.setBackgroundDrawable(null);
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		accountInput.setSingleLine(true);
		accountInput.setId(ACCOUNT_INPUT_ID);

		// Starts GONE; its clicks go to ClearInputClickListener, which gets this instance and so
		// reaches accountInput through the shared field.
		clearButton = new ImageView(context);
		clearButton.setImageDrawable(createStateDrawable(
				"third_alipay_delete.png",
				"third_alipay_delete.png"));
		rowParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,
				28), DensityUtil.dip2px(context, 28));
		rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rowParam.setMargins(ZERO_PADDING,
				DensityUtil.dip2px(context, ZERO_MARGIN),
				DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN));

		// 5dp padding on each side of the 28dp box leaves 28 - 2 * 5 = 18dp for the icon, scaled
		// by FIT_CENTER.
		clearButton.setPadding(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));
		clearButton.setLayoutParams(rowParam);
		clearButton.setScaleType(ScaleType.FIT_CENTER);
		clearButton.setVisibility(View.GONE);
		clearButton
				.setOnClickListener(new ClearInputClickListener(this));

		accountRow.addView(accountLabel);
		accountRow.addView(accountInput);
		accountRow.addView(clearButton);
		contentWrapper.addView(accountRow);
		// 支付宝 账户 end

		divider = new View(context);
		// 1dp gray line under the account row; its DIVIDER_ID is named by a later BELOW rule.
		RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		dividerParam.addRule(RelativeLayout.BELOW, ACCOUNT_ROW_ID);
		divider.setLayoutParams(dividerParam);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		divider.setId(DIVIDER_ID);

		contentWrapper.addView(divider);

		// 手机号码 start
		RelativeLayout phoneRow = new RelativeLayout(context);
		// Phone row, HEIGHT_LARGE / 2 = 50dp, starting GONE; after construction only
		// AccountInputWatcher, created below, is handed a reference to it.
		rowParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, HEIGHT_LARGE / 2));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneRow.setLayoutParams(rowParam);
		phoneRow.setId(PHONE_ROW_ID);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setBackgroundColor(Color.parseColor("#ffffff"));
		phoneRow.setVisibility(View.GONE);

		TextView phoneLabel = new TextView(context);
		phoneLabel.setText(resourceManager
				.getString("alipay_agreenment_bindphonenum"));
		labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneLabel.setLayoutParams(labelParam);
		// The phone input's RIGHT_OF rule in this row looks up this id, so the label must carry it
		// before layout.
		phoneLabel.setId(AgreementSignDialog.PHONE_LABEL_ID);
		phoneLabel.setTextColor(Color.parseColor("#353535"));
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);

		phoneInput = new EditText(context);
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		;
		rowParam.addRule(RelativeLayout.RIGHT_OF,
				AgreementSignDialog.PHONE_LABEL_ID);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// With no button in this row the phone input keeps only 20dp free on the right.
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, MARGIN_MEDIUM), ZERO_PADDING);
		phoneInput.setLayoutParams(rowParam);
		phoneInput.setTextColor(Color.parseColor("#353535"));
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		phoneInput.setSingleLine(true);
		// TYPE_CLASS_PHONE asks the soft keyboard for a phone dial pad; the code input below uses
		// the same class.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundDrawable(null);

		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);
		contentWrapper.addView(phoneRow);
		// 手机号码 end

		divider = new View(context);
		// Second divider, between the phone row and the code row; it starts GONE together with the
		// phone row.
		rowParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		dividerParam.addRule(RelativeLayout.BELOW, DIVIDER_ID);
		divider.setLayoutParams(rowParam);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		divider.setId(AgreementSignDialog.PIN_DIVIDER_ID);
		divider.setVisibility(View.GONE);
		contentWrapper.addView(divider);

		// pin code row start
		RelativeLayout pinCodeRow = new RelativeLayout(context);
		// Verification-code row, 50dp high on white.
		rowParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, HEIGHT_LARGE / 2));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinCodeRow.setLayoutParams(rowParam);
		pinCodeRow.setGravity(Gravity.CENTER_VERTICAL);
		pinCodeRow.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView pinCodeLabel = new TextView(context);
		pinCodeLabel.setText(resourceManager
				.getString("alipay_agreenment_pincode"));
		labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		;
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		// The label is pinned to the left edge as well as centred vertically; the input's RIGHT_OF
		// rule depends on its id.
		labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		pinCodeLabel.setLayoutParams(labelParam);
		pinCodeLabel.setId(PIN_CODE_ID);
		pinCodeLabel.setTextColor(Color.parseColor("#353535"));
		pinCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		pinCodeLabel.setGravity(Gravity.LEFT);

		pinInput = new EditText(context);
		pinInput.setTextColor(Color.parseColor("#353535"));
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// The code input sits right of its label and keeps 80dp free on the right for the
		// send-code button.
		rowParam.addRule(RelativeLayout.RIGHT_OF, PIN_CODE_ID);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, 80), ZERO_PADDING);
		pinInput.setBackgroundDrawable(null);
		pinInput.setLayoutParams(rowParam);
		pinInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		pinInput.setSingleLine(true);
		pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
		pinInput.setId(PIN_INPUT_ID);

		// Right-aligned with a 10dp margin and no background, so it shows as blue text;
		// SendCodeClickListener gets the button itself, the context and the listener, which lets a
		// countdown relabel and lock it.
		Button getPinButton = new Button(context);

		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.rightMargin = DensityUtil.dip2px(context, 10);
		getPinButton.setLayoutParams(rowParam);
		getPinButton.setId(GET_PIN_BUTTON_ID);
		getPinButton.setText(resourceManager
				.getString("alipay_agreenment_getpincode"));
		getPinButton.setTextColor(Color.parseColor("#18a9e3"));
		getPinButton.setBackgroundDrawable(null);
		getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		getPinButton.setGravity(Gravity.CENTER);
		getPinButton
				.setOnClickListener(new SendCodeClickListener(this, getPinButton,
						context, listener));

		pinCodeRow.addView(pinCodeLabel);
		pinCodeRow.addView(pinInput);
		pinCodeRow.addView(getPinButton);
		contentWrapper.addView(pinCodeRow);

		// Attached only after every row exists. At this point divider holds the second, hidden
		// divider, not the one under the account row, so the watcher receives that line together
		// with phoneRow and the form column.
		accountInput.addTextChangedListener(new AccountInputWatcher(
				this, divider, phoneRow, contentWrapper));

		// pin code row end
		rootLayout.addView(contentWrapper);
		// 主体 end

		// confirm button start
		FrameLayout confirmButtonWrapper = new FrameLayout(context);
		// Confirm button with normal and pressed nine-patch images from createStateDrawable;
		// PinSubmitClickListener receives this instance, the listener and the context.
		Button confirmButton = new Button(context);
		confirmButton.setText(resourceManager
				.getString("alipay_agreenment_confirm"));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BUTTON_TEXT_SIZE);
		confirmButton.setBackgroundDrawable(createStateDrawable(
				"third_alipay_normal.9.png",
				"third_alipay_press.9.png"));
		confirmButton
				.setOnClickListener(new PinSubmitClickListener(this, listener, context));
		// The button spans the full width at 44dp high; the wrapper adds 10dp at the sides, 30dp
		// above and 20dp below.
		confirmButtonWrapper.addView(confirmButton, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
		confirmButtonWrapper.setPadding(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 20));
		// confirm button end

		rootLayout.addView(confirmButtonWrapper);

		// The agreement line and then the logo follow the confirm button in the vertical root.
		View agreementView = createAgreementView(context);
		rootLayout.addView(agreementView);

		View logoView = createLogoView(context);
		rootLayout.addView(logoView);

		// The nine-patch background covers the whole root, since the dialog window itself is given
		// a transparent background.
		rootLayout.setBackgroundDrawable(resourceManager
				.getDrawable("thrid_bg.9.png"));

		Dialog toReturn = wrapViewInDialog(context, rootLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Clearing the view fields on dismiss keeps the shared instance from holding the closed
		// dialog's views. Afterwards readInputs throws a NullPointerException until a builder runs
		// again, and pinCodeTimer no longer points at the old countdown.
		toReturn.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				accountInput = null;
				phoneInput = null;
				pinInput = null;
				clearButton = null;
				pinCodeTimer = null;
			}
		});

		return toReturn;
	}

	/**
	 * Creates the dialog that hosts the form: transparent window background, no title, the view as
	 * content, not cancellable by the back key or an outside touch, window stretched to the
	 * parent's size, and content behind it dimmed.
	 */
	private static Dialog wrapViewInDialog(Context context, View view,
			int maxWidth, int maxHeight) {
		new Dialog(context);
		Dialog toReturn = new Dialog(context);

		toReturn.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// The no-title feature has to be requested before setContentView, since the platform
		// throws when a feature is requested after content has been added.
		toReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toReturn.getWindow().setContentView(view);
		// With both flags off, only the form's own buttons, or code that calls dismiss, can close
		// it.
		toReturn.setCanceledOnTouchOutside(false);
		toReturn.setCancelable(false);

		// Reads the window's current attributes, sets width and height to MATCH_PARENT and writes
		// them back with setAttributes below.
		LayoutParams params = toReturn.getWindow().getAttributes();
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;

		// FLAG_DIM_BEHIND darkens whatever lies behind the dialog window.
		toReturn.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		toReturn.getWindow().setAttributes(params);

		toReturn.getWindow().setSoftInputMode(32);
		return toReturn;
	}

	/**
	 * Builds the same tree as createDialog but returns the root view without wrapping it in a
	 * dialog and without setting up resourceManager, so createDialog must have run first. It also
	 * overwrites the shared input and clear-button fields with its own views.
	 */
	private View createTipView(Context context,
			final AgreementSignListener listener) {
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// title bar start
		RelativeLayout taskBar = new RelativeLayout(context);
		taskBar.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, HEIGHT_LARGE)));
		taskBar.setBackgroundColor(Color.parseColor("#212733"));

		TextView title = new TextView(context);
		title.setText(resourceManager
				.getString("alipay_agreenment_title_tip"));
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		title.setLayoutParams(titleParam);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
		title.setId(TITLE_ID);

		ImageView backButton = new ImageView(context);
		backButton.setImageDrawable(createStateDrawable(
				"third_alipay_back.png",
				"third_alipay_back.png"));
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, MARGIN_SMALL),
				DensityUtil.dip2px(context, MARGIN_SMALL));
		buttonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParam.setMargins(
				DensityUtil.dip2px(context, MARGIN_MEDIUM),
				ZERO_MARGIN, ZERO_MARGIN, ZERO_MARGIN);

		backButton.setLayoutParams(buttonParam);
		backButton.setScaleType(ScaleType.FIT_CENTER);

		// As in createDialog, back presses go to SignCallbackClickListener with this instance and
		// the given listener.
		backButton
				.setOnClickListener(new SignCallbackClickListener(this, listener));

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));

		LinearLayout titleWrapper = new LinearLayout(context);
		buttonParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(context, 45));
		buttonParam.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		titleWrapper.setOrientation(LinearLayout.HORIZONTAL);
		titleWrapper.setLayoutParams(buttonParam);
		titleWrapper.setGravity(Gravity.CENTER_VERTICAL);
		titleWrapper.addView(title);
		taskBar.setLayoutParams(layoutParam);
		taskBar.addView(backButton);
		taskBar.addView(titleWrapper);

		rootLayout.addView(taskBar);
		// title bar end

		View divider = new View(context);
		divider.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1)));
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));

		rootLayout.addView(divider);

		// 主体 start
		LinearLayout contentWrapper = new LinearLayout(context);
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 第一行距离24dip
		contentWrapper.setPadding(ZERO_PADDING, DensityUtil.dip2px(context, 24), ZERO_PADDING,
				ZERO_PADDING);
		contentWrapper.setOrientation(LinearLayout.VERTICAL);
		contentWrapper.setLayoutParams(contentParam);

		// 支付宝 账户 start
		RelativeLayout accountRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountRow.setLayoutParams(rowParam);
		accountRow.setId(ACCOUNT_ROW_ID);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView accountLabel = new TextView(context);
		accountLabel.setText(resourceManager
				.getString("alipay_agreenment_account"));
		RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountLabel.setLayoutParams(labelParam);
		accountLabel.setId(ACCOUNT_LABEL_ID);
		accountLabel.setTextColor(Color.parseColor("#353535"));
		accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		accountLabel.setGravity(Gravity.LEFT);
		// From here on, readInputs and the listeners read this new view instead of one in an
		// earlier dialog.
		accountInput = new EditText(context);
		accountInput.setTextColor(Color.parseColor("#353535"));
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.RIGHT_OF, ACCOUNT_LABEL_ID);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, 40), ZERO_PADDING);
		accountInput.setLayoutParams(rowParam);
		accountInput.setBackgroundDrawable(null);
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		accountInput.setSingleLine(true);
		accountInput.setId(ACCOUNT_INPUT_ID);

		clearButton = new ImageView(context);
		clearButton.setImageDrawable(createStateDrawable(
				"third_alipay_delete.png",
				"third_alipay_delete.png"));
		rowParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,
				28), DensityUtil.dip2px(context, 28));
		rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rowParam.setMargins(ZERO_PADDING,
				DensityUtil.dip2px(context, ZERO_MARGIN),
				DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN));

		clearButton.setPadding(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));
		clearButton.setLayoutParams(rowParam);
		clearButton.setScaleType(ScaleType.FIT_CENTER);
		clearButton.setVisibility(View.GONE);
		clearButton
				.setOnClickListener(new ClearInputClickListener(this));

		accountRow.addView(accountLabel);
		accountRow.addView(accountInput);
		accountRow.addView(clearButton);
		contentWrapper.addView(accountRow);
		// 支付宝 账户 end

		divider = new View(context);
		RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		dividerParam.addRule(RelativeLayout.BELOW, ACCOUNT_ROW_ID);
		divider.setLayoutParams(dividerParam);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		divider.setId(DIVIDER_ID);

		contentWrapper.addView(divider);

		// 手机号码 start
		RelativeLayout phoneRow = new RelativeLayout(context);
		rowParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, HEIGHT_LARGE / 2));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneRow.setLayoutParams(rowParam);
		phoneRow.setId(PHONE_ROW_ID);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setBackgroundColor(Color.parseColor("#ffffff"));
		phoneRow.setVisibility(View.GONE);

		TextView phoneLabel = new TextView(context);
		phoneLabel.setText(resourceManager
				.getString("alipay_agreenment_bindphonenum"));
		labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneLabel.setLayoutParams(labelParam);
		phoneLabel.setId(AgreementSignDialog.PHONE_LABEL_ID);
		phoneLabel.setTextColor(Color.parseColor("#353535"));
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);

		phoneInput = new EditText(context);
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		;
		rowParam.addRule(RelativeLayout.RIGHT_OF,
				AgreementSignDialog.PHONE_LABEL_ID);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, MARGIN_MEDIUM), ZERO_PADDING);
		phoneInput.setLayoutParams(rowParam);
		phoneInput.setTextColor(Color.parseColor("#353535"));
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		phoneInput.setSingleLine(true);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundDrawable(null);

		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);
		contentWrapper.addView(phoneRow);
		// 手机号码 end

		divider = new View(context);
		rowParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		dividerParam.addRule(RelativeLayout.BELOW, DIVIDER_ID);
		divider.setLayoutParams(rowParam);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		divider.setId(AgreementSignDialog.PIN_DIVIDER_ID);
		divider.setVisibility(View.GONE);
		contentWrapper.addView(divider);

		// pin code row start
		RelativeLayout pinCodeRow = new RelativeLayout(context);
		rowParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, HEIGHT_LARGE / 2));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinCodeRow.setLayoutParams(rowParam);
		pinCodeRow.setGravity(Gravity.CENTER_VERTICAL);
		pinCodeRow.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView pinCodeLabel = new TextView(context);
		pinCodeLabel.setText(resourceManager
				.getString("alipay_agreenment_pincode"));
		labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		;
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		pinCodeLabel.setLayoutParams(labelParam);
		pinCodeLabel.setId(PIN_CODE_ID);
		pinCodeLabel.setTextColor(Color.parseColor("#353535"));
		pinCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		pinCodeLabel.setGravity(Gravity.LEFT);

		pinInput = new EditText(context);
		pinInput.setTextColor(Color.parseColor("#353535"));
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.addRule(RelativeLayout.RIGHT_OF, PIN_CODE_ID);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, 80), ZERO_PADDING);
		pinInput.setBackgroundDrawable(null);
		pinInput.setLayoutParams(rowParam);
		pinInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		pinInput.setSingleLine(true);
		pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
		pinInput.setId(PIN_INPUT_ID);

		Button getPinButton = new Button(context);

		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.rightMargin = DensityUtil.dip2px(context, 10);
		getPinButton.setLayoutParams(rowParam);
		getPinButton.setId(GET_PIN_BUTTON_ID);
		getPinButton.setText(resourceManager
				.getString("alipay_agreenment_getpincode"));
		getPinButton.setTextColor(Color.parseColor("#18a9e3"));
		getPinButton.setBackgroundDrawable(null);
		getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		getPinButton.setGravity(Gravity.CENTER);
		getPinButton
				.setOnClickListener(new SendCodeClickListener(this, getPinButton,
						context, listener));

		pinCodeRow.addView(pinCodeLabel);
		pinCodeRow.addView(pinInput);
		pinCodeRow.addView(getPinButton);
		contentWrapper.addView(pinCodeRow);

		// As in createDialog, divider at this point is the second, hidden divider, and that is
		// what the watcher receives.
		accountInput.addTextChangedListener(new AccountInputWatcher(
				this, divider, phoneRow, contentWrapper));

		// pin code row end
		rootLayout.addView(contentWrapper);
		// 主体 end

		// confirm button start
		FrameLayout confirmButtonWrapper = new FrameLayout(context);
		Button confirmButton = new Button(context);
		confirmButton.setText(resourceManager
				.getString("alipay_agreenment_confirm"));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BUTTON_TEXT_SIZE);
		confirmButton.setBackgroundDrawable(createStateDrawable(
				"third_alipay_normal.9.png",
				"third_alipay_press.9.png"));
		confirmButton
				.setOnClickListener(new PinSubmitClickListener(this, listener, context));
		confirmButtonWrapper.addView(confirmButton, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
		confirmButtonWrapper.setPadding(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 20));
		// confirm button end

		rootLayout.addView(confirmButtonWrapper);

		View agreementView = createAgreementView(context);
		rootLayout.addView(agreementView);

		View logoView = createLogoView(context);
		rootLayout.addView(logoView);

		rootLayout.setBackgroundDrawable(resourceManager
				.getDrawable("thrid_bg.9.png"));

		// No dismiss listener is attached here, so the shared view fields keep pointing at these
		// views until another builder runs or a dialog dismiss clears them.
		return rootLayout;
	}

	/**
	 * Bottom section: a 100dp by 36dp logo, centred horizontally and 30dp above the bottom edge of
	 * its layout.
	 */
	private View createLogoView(Context context) {
		RelativeLayout logoLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logoLayout.setLayoutParams(layoutParam);
		logoLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The rules are added to the params object already given to logoLayout, so they apply
		// without another setLayoutParams call.
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		ImageView logoImageView = new ImageView(context);

		// The same image is used for both states, so createStateDrawable serves here only to fetch
		// the drawable through resourceManager.
		logoImageView.setImageDrawable(createStateDrawable(
				"third_alipay_logo.png",
				"third_alipay_logo.png"));
		RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 100),
				DensityUtil.dip2px(context, 36));
		logoParam.bottomMargin = DensityUtil.dip2px(context, 30);
		logoImageView.setLayoutParams(logoParam);
		logoImageView.setScaleType(ScaleType.FIT_CENTER);
		logoLayout.addView(logoImageView);
		return logoLayout;
	}

	/**
	 * One 40dp line holding gray tip text and, to its right, an underlined blue link in 11sp text;
	 * the inner layout wraps both and the outer row centres it.
	 */
	private View createAgreementView(Context context) {
		RelativeLayout agreemtRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
		agreemtRow.setLayoutParams(layoutParam);
		agreemtRow.setGravity(Gravity.CENTER);

		RelativeLayout agreemtRowInner = new RelativeLayout(context);
		RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 40));

		agreemtRowInner.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView agreementTip = new TextView(context);

		agreementTip.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 40)));
		agreementTip.setSingleLine(true);
		agreementTip.setId(AGREEMENT_TIP_ID);
		agreementTip.setText(resourceManager
				.getString("alipay_agreement_tip"));
		agreementTip.setTextColor(Color.parseColor("#bdbdbd"));
		agreementTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, TIP_TEXT_SIZE);
		agreementTip.setGravity(Gravity.CENTER);

		TextView agreementClick = new TextView(context);
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 40));

		// The link is placed by id to the right of the tip, so AGREEMENT_TIP_ID must stay set on
		// the tip view.
		rowParam.addRule(RelativeLayout.RIGHT_OF, AGREEMENT_TIP_ID);
		agreementClick.setLayoutParams(rowParam);

		agreementClick.setSingleLine(true);
		// The underline flag on the paint marks this text as a link, alongside its blue colour.
		agreementClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementClick.setText(resourceManager
				.getString("alipay_agreement_click"));
		agreementClick.setTextColor(Color.parseColor("#0692c8"));
		agreementClick.setTextSize(TypedValue.COMPLEX_UNIT_SP, TIP_TEXT_SIZE);
		agreementClick.setGravity(Gravity.CENTER);
		// Clicking the link goes to DialogClickListener with this instance and the context.
		agreementClick.setOnClickListener(new DialogClickListener(this, context));

		agreemtRowInner.addView(agreementTip);
		agreemtRowInner.addView(agreementClick);
		agreemtRow.addView(agreemtRowInner);
		return agreemtRow;
	}

	/**
	 * Returns a 1dp gray line with RelativeLayout params and neither an id nor a BELOW rule,
	 * unlike the dividers built inline.
	 */
	private static View createDivider(Context context) {
		View divider = new View(context);
		RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		divider.setLayoutParams(rowParam);

		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		return divider;
	}

	/**
	 * Produces the same confirm section that createDialog builds inline: a full-width 44dp button
	 * in a padded frame, with clicks going to PinSubmitClickListener.
	 */
	private View createConfirmButton(Context context,
			AgreementSignListener listener) {
		FrameLayout toReturn = new FrameLayout(context);
		Button confirmButton = new Button(context);
		confirmButton.setText(resourceManager
				.getString("alipay_agreenment_confirm"));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BUTTON_TEXT_SIZE);
		confirmButton.setBackgroundDrawable(createStateDrawable(
				"third_alipay_normal.9.png",
				"third_alipay_press.9.png"));
		confirmButton
				.setOnClickListener(new PinSubmitClickListener(this, listener, context));
		toReturn.addView(confirmButton, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
		toReturn.setPadding(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 20));

		return toReturn;
	}

	/**
	 * Copies trimmed text from the three inputs into account, phoneNum and accountPin. All three
	 * EditTexts must exist, i.e. a builder has run and no dismiss has cleared them since. The
	 * phone value is read even while its row is hidden, so it may be empty.
	 */
	void readInputs() {
		account = accountInput.getText().toString().trim();
		phoneNum = phoneInput.getText().toString().trim();
		accountPin = pinInput.getText().toString().trim();
		// The code value is masked as *** in this log line.
		LogUtil.d(TAG, "agreenmentsign params:[account:" + account + ",phoneNum:"
				+ phoneNum + ",accountPIN:" + "***" + "]");
	}

	/**
	 * Builds only the form column: account, phone and code rows with their dividers, ids and
	 * listeners as in createDialog, but no title bar, confirm button, agreement line or logo. Like
	 * createTipView it relies on resourceManager from an earlier createDialog and overwrites the
	 * shared input fields.
	 */
	private View createInlineView(Context context,
			AgreementSignListener listener) {

		// 主体 start
		LinearLayout contentWrapper = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 第一行距离24dip
		contentWrapper.setPadding(ZERO_PADDING, DensityUtil.dip2px(context, 24), ZERO_PADDING,
				ZERO_PADDING);
		contentWrapper.setOrientation(LinearLayout.VERTICAL);
		contentWrapper.setLayoutParams(layoutParam);

		// 支付宝 账户 start
		RelativeLayout accountRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountRow.setLayoutParams(rowParam);
		accountRow.setId(ACCOUNT_ROW_ID);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView accountLabel = new TextView(context);
		accountLabel.setText(resourceManager
				.getString("alipay_agreenment_account"));
		RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountLabel.setLayoutParams(labelParam);
		accountLabel.setId(ACCOUNT_LABEL_ID);
		accountLabel.setTextColor(Color.parseColor("#353535"));
		accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		accountLabel.setGravity(Gravity.LEFT);
		// Replaces the shared accountInput, so readInputs reads from this form after the call.
		accountInput = new EditText(context);
		accountInput.setTextColor(Color.parseColor("#353535"));
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.RIGHT_OF, ACCOUNT_LABEL_ID);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, 40), ZERO_PADDING);
		accountInput.setLayoutParams(rowParam);
		accountInput.setBackgroundDrawable(null);
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		accountInput.setSingleLine(true);
		accountInput.setId(ACCOUNT_INPUT_ID);

		clearButton = new ImageView(context);
		clearButton.setImageDrawable(createStateDrawable(
				"third_alipay_delete.png",
				"third_alipay_delete.png"));
		rowParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,
				28), DensityUtil.dip2px(context, 28));
		rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rowParam.setMargins(ZERO_PADDING,
				DensityUtil.dip2px(context, ZERO_MARGIN),
				DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN));

		clearButton.setPadding(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));
		clearButton.setLayoutParams(rowParam);
		clearButton.setScaleType(ScaleType.FIT_CENTER);
		clearButton.setVisibility(View.GONE);
		clearButton
				.setOnClickListener(new ClearInputClickListener(this));

		accountRow.addView(accountLabel);
		accountRow.addView(accountInput);
		accountRow.addView(clearButton);
		contentWrapper.addView(accountRow);
		// 支付宝 账户 end

		View divider = new View(context);
		RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		dividerParam.addRule(RelativeLayout.BELOW, ACCOUNT_ROW_ID);
		divider.setLayoutParams(dividerParam);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		divider.setId(DIVIDER_ID);

		contentWrapper.addView(divider);

		// 手机号码 start
		RelativeLayout phoneRow = new RelativeLayout(context);
		rowParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, HEIGHT_LARGE / 2));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneRow.setLayoutParams(rowParam);
		phoneRow.setId(PHONE_ROW_ID);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setBackgroundColor(Color.parseColor("#ffffff"));
		phoneRow.setVisibility(View.GONE);

		TextView phoneLabel = new TextView(context);
		phoneLabel.setText(resourceManager
				.getString("alipay_agreenment_bindphonenum"));
		labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneLabel.setLayoutParams(labelParam);
		phoneLabel.setId(AgreementSignDialog.PHONE_LABEL_ID);
		phoneLabel.setTextColor(Color.parseColor("#353535"));
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);

		phoneInput = new EditText(context);
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		;
		rowParam.addRule(RelativeLayout.RIGHT_OF,
				AgreementSignDialog.PHONE_LABEL_ID);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, MARGIN_MEDIUM), ZERO_PADDING);
		phoneInput.setLayoutParams(rowParam);
		phoneInput.setTextColor(Color.parseColor("#353535"));
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		phoneInput.setSingleLine(true);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundDrawable(null);

		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);
		contentWrapper.addView(phoneRow);
		// 手机号码 end

		divider = new View(context);
		rowParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 1));
		dividerParam.addRule(RelativeLayout.BELOW, DIVIDER_ID);
		divider.setLayoutParams(rowParam);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		divider.setId(AgreementSignDialog.PIN_DIVIDER_ID);
		divider.setVisibility(View.GONE);
		contentWrapper.addView(divider);

		// pin code row start
		RelativeLayout pinCodeRow = new RelativeLayout(context);
		rowParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, HEIGHT_LARGE / 2));
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinCodeRow.setLayoutParams(rowParam);
		pinCodeRow.setGravity(Gravity.CENTER_VERTICAL);
		pinCodeRow.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView pinCodeLabel = new TextView(context);
		pinCodeLabel.setText(resourceManager
				.getString("alipay_agreenment_pincode"));
		labelParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		;
		labelParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		labelParam.setMargins(DensityUtil.dip2px(context, MARGIN_MEDIUM),
				DensityUtil.dip2px(context, ZERO_MARGIN), ZERO_MARGIN,
				DensityUtil.dip2px(context, ZERO_MARGIN));
		labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		pinCodeLabel.setLayoutParams(labelParam);
		pinCodeLabel.setId(PIN_CODE_ID);
		pinCodeLabel.setTextColor(Color.parseColor("#353535"));
		pinCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		pinCodeLabel.setGravity(Gravity.LEFT);

		pinInput = new EditText(context);
		pinInput.setTextColor(Color.parseColor("#353535"));
		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.addRule(RelativeLayout.RIGHT_OF, PIN_CODE_ID);
		rowParam.setMargins(ZERO_PADDING, ZERO_PADDING, DensityUtil.dip2px(
				context, 80), ZERO_PADDING);
		pinInput.setBackgroundDrawable(null);
		pinInput.setLayoutParams(rowParam);
		pinInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		pinInput.setSingleLine(true);
		pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
		pinInput.setId(PIN_INPUT_ID);

		Button getPinButton = new Button(context);

		rowParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rowParam.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rowParam.rightMargin = DensityUtil.dip2px(context, 10);
		getPinButton.setLayoutParams(rowParam);
		getPinButton.setId(GET_PIN_BUTTON_ID);
		getPinButton.setText(resourceManager
				.getString("alipay_agreenment_getpincode"));
		getPinButton.setTextColor(Color.parseColor("#18a9e3"));
		getPinButton.setBackgroundDrawable(null);
		getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				BODY_TEXT_SIZE);
		getPinButton.setGravity(Gravity.CENTER);
		getPinButton
				.setOnClickListener(new SendCodeClickListener(this, getPinButton,
						context, listener));

		pinCodeRow.addView(pinCodeLabel);
		pinCodeRow.addView(pinInput);
		pinCodeRow.addView(getPinButton);
		contentWrapper.addView(pinCodeRow);

		// The watcher again receives the second, hidden divider held in divider at this point,
		// together with the phone row and this column.
		accountInput.addTextChangedListener(new AccountInputWatcher(
				this, divider, phoneRow, contentWrapper));

		// pin code row end
		// 主体 end

		return contentWrapper;
	}

	/**
	 * Maps two image names to a drawable that switches when touched. StateListDrawable uses the
	 * first entry whose state set matches, so pressed-and-enabled must come before enabled, and
	 * the empty set goes last as the catch-all. For example, a pressed enabled button shows press,
	 * an idle one normal, and a disabled one falls through to the empty set and also shows normal.
	 */
	private static StateListDrawable createStateDrawable(String normal,
			String press) {
		StateListDrawable shape = new StateListDrawable();
		Drawable pressDrawable = resourceManager.getDrawable(press);
		Drawable normalDrawable = resourceManager.getDrawable(normal);
		shape.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressDrawable);
		shape.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		shape.addState(new int[] {}, normalDrawable);
		return shape;
	}

	/**
	 * Turns an error code into display text and shows it in a fail dialog. Null or empty gives the
	 * SERVER_ERROR string; text containing any character from the checked CJK blocks is shown as
	 * is, trimmed; text containing the fixed phrase about calling the sign step first gets the
	 * PLEASE_CALL_AGREENMENTSIGN_FIRST string; anything else is used as a string key, so " E01 "
	 * looks up key E01.
	 */
	void showErrorTip(Context context, String errorCode) {
		LogUtil.d(TAG, "errCode:" + errorCode);
		String errText;
		if (null == errorCode || TextUtils.isEmpty(errorCode)) {
			errText = resourceManager.getString("SERVER_ERROR");
		} else {
			// The CJK check comes first, so a message already in readable local text skips every
			// resource lookup.
			if (containsCjk(errorCode.trim())) {
				errText = errorCode.trim();
			} else if (errorCode.trim().contains(
					"please call alipayFastAgreementSign first")) {
				// If a lookup throws, the exception message is logged and the SERVER_ERROR string
				// is shown instead.
				try {
					errText = resourceManager
							.getString("PLEASE_CALL_AGREENMENTSIGN_FIRST");
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resourceManager.getString("SERVER_ERROR");
				}
			} else {
				try {
					errText = resourceManager.getString(errorCode.trim())
							.trim();
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resourceManager.getString("SERVER_ERROR");
				}
			}
		}

		LogUtil.d(TAG, "errText:" + errText);

		// Shows the text through the fail-dialog helper; unlike showSignError, a running countdown
		// is left alone.
		AlipayFailDialogHelper.getInstance().createFailDialog(context,
				errText).show();
	}

	/**
	 * Checks which Unicode block the char belongs to. Besides ideographs it accepts General
	 * Punctuation and halfwidth/fullwidth forms, so an otherwise ASCII code holding an em dash
	 * (U+2014, General Punctuation) counts as CJK and is shown raw. It works on single UTF-16
	 * chars, so ideographs outside the Basic Multilingual Plane, which arrive as surrogate halves,
	 * do not match.
	 */
	private static boolean isCjkChar(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * Scans from the left and stops at the first matching char; an empty string returns false.
	 */
	private boolean containsCjk(String in) {

		char[] ca = in.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			if (isCjkChar(ca[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolves the message exactly as showErrorTip does, but first ends any running countdown so
	 * the send-code button is clickable again before the fail dialog appears.
	 */
	void showSignError(Context context, String errorCode) {

		// onFinish restores the button label, colour and clickability.
		if (pinCodeTimer != null) {
			pinCodeTimer.onFinish();
		}

		LogUtil.d(TAG, "AlipayLedouApi.agreementSign 获取验证码失败：" + errorCode);

		LogUtil.d(TAG, "errCode:" + errorCode);

		String errText;
		if (null == errorCode || TextUtils.isEmpty(errorCode)) {
			errText = resourceManager.getString("SERVER_ERROR");
		} else {
			if (containsCjk(errorCode.trim())) {
				errText = errorCode.trim();
			} else if (errorCode.trim().contains(
					"please call alipayFastAgreementSign first")) {
				try {
					errText = resourceManager
							.getString("PLEASE_CALL_AGREENMENTSIGN_FIRST");
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resourceManager.getString("SERVER_ERROR");
				}
			} else {
				try {
					errText = resourceManager.getString(errorCode.trim())
							.trim();
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resourceManager.getString("SERVER_ERROR");
				}
			}
		}

		LogUtil.d(TAG, "errText:" + errText);

		AlipayFailDialogHelper.getInstance().createFailDialog(context,
				errText).show();
	}

	/**
	 * Shows the message exactly as given, with no key lookup and no trimming, after ending any
	 * running countdown.
	 */
	public final void showTip(Context context, String errMsg) {

		if (pinCodeTimer != null) {

			pinCodeTimer.onFinish();
		}

		AlipayFailDialogHelper.getInstance().createFailDialog(context, errMsg)
				.show();
	}

	/**
	 * Static and touching no instance state, so it neither stops a countdown nor reads
	 * resourceManager; the message is shown as given.
	 */
	public static void showTipDirect(Context context, String errMsg) {
		AlipayFailDialogHelper.getInstance().createFailDialog(context, errMsg)
				.show();
	}

	/**
	 * Callback contract passed from the builder methods to the click listeners; which listener
	 * calls which method is decided by those listener classes.
	 */
	public interface AgreementSignListener {
		public void onSuccess(String payType, String payToken);

		public void onCancel();

		public void onError(String errorCode);
	}

	/**
	 * Countdown that locks the send-code button and shows the seconds left; it reads the outer
	 * class's static resourceManager for both button labels.
	 */
	final class PinCountDown extends PinCountDownBase {

		Button button;

		public PinCountDown(long millisInFuture, long countDownInterval,
				Button button) {
			// The super call fixes the run at 60000 ms with a tick every 1000 ms, so the button
			// stays locked for about 60 seconds.
			super(60000, 1000);
			this.button = button;
		}

		@Override
		public final synchronized void onFinish() {
			super.onFinish();
			button.setTextColor(Color.parseColor("#18a9e3"));
			button.setText(resourceManager
					.getString("alipay_agreenment_getpincode"));
			button.setClickable(true);
		}

		@Override
		public final void resetButton() {
			button.setTextColor(Color.parseColor("#18a9e3"));
			button.setText(resourceManager
					.getString("alipay_agreenment_getpincode"));
			button.setClickable(true);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			button.setTextColor(Color.parseColor("#e4e4e4"));
			button.setText((millisUntilFinished / 1000)
					+ resourceManager
							.getString("alipay_agreenment_getpincodetimer"));
			button.setClickable(false);
		}

	}
}
