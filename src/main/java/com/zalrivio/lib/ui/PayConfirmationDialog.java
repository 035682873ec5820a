/*
 * Builds a payment dialog on top of BaseDialog in one of two layouts, chosen once at construction
 * by the paySuccess flag. The confirmation layout shows product name, price, a note, a confirm
 * button and a service-phone footer; the success layout shows a message and a single button. Both
 * constructors store the activity, resource manager, parameter map, mode flag and listener, then
 * call bindButtonListeners. That method reads those fields to set the title and add views to the
 * titleBar, contentArea and footerArea of the base class. Texts come from ResourceManager keys,
 * and some can be overridden by entries in the parameter map.
 */
package com.zalrivio.lib.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalrivio.lib.internal.DialogCallbacks;
import com.zalrivio.lib.internal.DialogEventListener;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DrawableUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * The view tree is built once inside the constructor and never rebuilt, so editing the parameter
 * map after construction does not change what is shown.
 */
public class PayConfirmationDialog extends BaseDialog implements
		DialogCallbacks {
	/**
	 * Log tag shared by the LogUtil.d and Log.i calls in this class.
	 */
	public static final String TAG = "PayConfirmationDialog";
	/**
	 * Public height and width pairs, one for the confirmation layout and one for the success
	 * layout; the dialog's own window size comes from the windowW and windowH constructor
	 * arguments handed to BaseDialog.
	 */
	public static final int PAY_DIALOG_HEIGHT = 272;
	public static final int PAY_DIALOG_WIDTH = 320;
	
	public static final int PAY_SUCCESS_DIALOG_HEIGHT = 196;
	public static final int PAY_SUCCESS_DIALOG_WIDTH = 320;
	
	/**
	 * Height of the empty LinearLayout added to titleBar in both modes; nothing is placed inside
	 * it in this class, so it only reserves a row of this height.
	 */
	private static final int BAR_HEIGHT = 34;
	/**
	 * Top margin of the product-name row, which is the first row and is aligned to the top of
	 * contentArea.
	 */
	private static final int CONTENT_MARGIN = 16;
	private static final int SMALL_SIZE = 12;
	/**
	 * Left and right margin shared by the name row, the price row and the note, so their text
	 * starts in one column.
	 */
	private static final int SIDE_MARGIN = 18;
	/**
	 * Height of both the confirm button and the success button.
	 */
	private static final int BUTTON_HEIGHT = 32;
	/**
	 * Gap between the bottom of the confirm button and the divider line it is placed above.
	 */
	private static final int BUTTON_BOTTOM_MARGIN = 14;
	/**
	 * Inset applied on both sides of a FILL_PARENT button, so its width is the container width
	 * minus twice this value; for a 320-wide container that leaves 320 - 2*90 = 140, with each
	 * value passed through DensityUtil.dipToPx.
	 */
	private static final int BUTTON_SIDE_MARGIN = 90;
	/**
	 * Left and right margin of the success message text.
	 */
	private static final int NOTE_MARGIN = 16;

    /**
     * Context for every view created here and for each DensityUtil.dipToPx call; it must be
     * assigned before bindButtonListeners runs.
     */
    private Activity hostActivity;

    /**
     * Only one of these is created for a given instance: confirmButton in the confirmation layout
     * and successButton in the success layout; the other stays null.
     */
    private Button confirmButton, successButton;

    /**
     * The empty map is replaced in each constructor by the caller's map, which may be null, so
     * each read in bindButtonListeners checks for null first. Keys read are "name" and
     * "center_dialog_title", "notifyText" and "notifySuccessText" as String, and "price" as Float.
     */
    private HashMap<String, Object> dialogParams = new HashMap<>();
    /**
     * Source of every string and drawable in the layout, looked up by key.
     */
    private ResourceManager resources;

	/**
	 * Package-private so other classes in this package can reach it; this file only stores it.
	 */
	DialogListener eventListener;
	
	/**
	 * Assigned from a primitive boolean in both constructors, so unboxing it in
	 * bindButtonListeners cannot meet null.
	 */
	private Boolean paySuccess;

	/**
	 * Passes needBack to BaseDialog as false; otherwise it does the same steps as the constructor
	 * that takes needBack.
	 */
	public  PayConfirmationDialog(Activity context, ResourceManager rm,
    		HashMap<String, Object> params, boolean needClose, boolean paySuccess, 
    		int windowW, int windowH, DialogListener listener) {
    	// windowW and windowH go to BaseDialog; nothing in this class sizes the window itself.
    	super(context, rm, needClose, false, windowW, windowH);

    	// The screen metrics are read only for the debug log; no layout value below depends on
    	// them.
    	DisplayMetrics metrics = new DisplayMetrics();
    	context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	LogUtil.d(TAG, "windowScreen width X heigth=" + metrics.widthPixels + " X " + metrics.heightPixels);
    	
    	// Every field is set before bindButtonListeners, which reads hostActivity, resources,
    	// paySuccess and dialogParams; calling it before these assignments would hand it null
    	// fields.
    	hostActivity = context;
    	resources = rm;
    	this.paySuccess = paySuccess;
    	dialogParams = params;
    	eventListener = listener;
    	
    	// Builds the full content now, so all views exist before show() is first called.
    	bindButtonListeners();
    	// Turns off cancelling by the back key and by a touch outside the window, leaving the
    	// dialog's buttons and listeners as the way to close it.
    	setCancelable(false);
    	setCanceledOnTouchOutside(false);
    }
    
    /**
     * Same steps as the first constructor, but needBack is passed through to BaseDialog instead of
     * being fixed to false.
     */
    public  PayConfirmationDialog(Activity context, ResourceManager rm,
    		HashMap<String, Object> params, boolean needClose, boolean needBack, boolean paySuccess, 
    		int windowW, int windowH, DialogListener listener) {
    	super(context, rm, needClose, needBack, windowW, windowH);

    	DisplayMetrics metrics = new DisplayMetrics();
    	context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	LogUtil.d(TAG, "windowScreen width X heigth=" + metrics.widthPixels + " X " + metrics.heightPixels);
    	
    	hostActivity = context;
    	resources = rm;
    	this.paySuccess = paySuccess;
    	dialogParams = params;
    	eventListener = listener;
    	
    	// Same ordering as the first constructor: fields first, then the content, then the cancel
    	// flags.
    	bindButtonListeners();
    	setCancelable(false);
    	setCanceledOnTouchOutside(false);
    }
    
    /**
     * Adds only an info log; storing and using the listener is left to BaseDialog.
     */
    @Override
    public BaseDialog setOnClosedListener(View.OnClickListener listener) {
    	Log.i(TAG,"setOnClosedListener");
    	return super.setOnClosedListener(listener);
    }
    
    /**
     * Delegates to BaseDialog with no added behaviour.
     */
    @Override
    public void show() {
    	super.show();
    }
    
    /**
     * Delegates to BaseDialog with no added behaviour.
     */
    @Override
    public void dismiss() {
    	super.dismiss();
    }


	//pay success dialog visual
	private void applyWindowStyle() {

		// Builds the same success layout as the paySuccess branch of bindButtonListeners: a spacer
		// title row, then one fixed-height block holding the message at its top and the button at
		// its bottom.
		LinearLayout titleContainer = new LinearLayout(hostActivity);
		LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dipToPx(hostActivity,BAR_HEIGHT));
		titleBar.addView(titleContainer, titleParams);

        RelativeLayout content = new RelativeLayout(hostActivity);

        // The block is 144 high; the button anchors to its bottom and the text to its top, each
        // with a margin of 20, so both must fit in that height.
        LayoutParams successContentParams = new LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity, 144));
        
        successButton = new Button(hostActivity);
        StateListDrawable sld = DrawableUtil
                .createStateListDrawable(resources.getDrawable("center_dialog_button_normal.9.png"),
                        resources.getDrawable("center_dialog_button_press.9.png"));
        successButton.setBackgroundDrawable(sld);

        successButton.setText(resources.getString("pay_success_dialog_button_text"));
        successButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        successButton.setTextColor(Color.WHITE);
        successButton.setGravity(Gravity.CENTER);
        successButton.setOnClickListener(new SuccessClickListener(
                PayConfirmationDialog.this));
        
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity, BUTTON_HEIGHT));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.bottomMargin = DensityUtil.dipToPx(hostActivity, 20);
        buttonParams.leftMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);
        buttonParams.rightMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);

        content.addView(successButton,buttonParams);
        
        TextView successTextView = new TextView(hostActivity);
        
        // If "price" is absent the value stays null, and string concatenation then prints the word
        // null in its place.
        Float product_price_value = null;
        if (dialogParams != null && dialogParams.size() > 0
                && dialogParams.containsKey("price")) {
        	product_price_value = (Float) dialogParams
                    .get("price");
        }
        

        RelativeLayout.LayoutParams successTextParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        successTextParams.topMargin = DensityUtil.dipToPx(hostActivity,20);
        successTextParams.leftMargin = DensityUtil.dipToPx(hostActivity,NOTE_MARGIN);
        successTextParams.rightMargin = DensityUtil.dipToPx(hostActivity,NOTE_MARGIN);

        String notifyText = (String) dialogParams.get("notifySuccessText");
        String realNotifyText = null;

        // A non-empty notifySuccessText replaces only the pay_success_dialog_notes_end piece; the
        // start text, price, tel label and service number appear in both branches.
        if(notifyText!=null&&!TextUtils.isEmpty(notifyText)){
        	realNotifyText = resources.getString("pay_success_dialog_notes_start") + product_price_value + notifyText +
        	resources.getString("pay_success_dialog_notes_tel") + resources.getString("center_dialog_service_tel");
        }else{
        	realNotifyText = resources.getString("pay_success_dialog_notes_start") + product_price_value + resources.getString("pay_success_dialog_notes_end") +
        	resources.getString("pay_success_dialog_notes_tel") + resources.getString("center_dialog_service_tel");
        }
        
        LogUtil.d(TAG,"PaySuccessDialog notify product price:"+product_price_value);
        LogUtil.d(TAG,"PaySuccessDialog notify text:"+realNotifyText);
        
        // The auto-link mask is applied when text is set, so it has to come before setText for the
        // trailing service number to become a phone link.
        successTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        
        successTextView.setText(realNotifyText);
        successTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        successTextView.setTextColor(Color.parseColor("#333333"));
        successTextView.setLineSpacing(DensityUtil.dipToPx(hostActivity,10), 1.0f);
        // At most two lines are shown, so a long custom message can push the phone number out of
        // view.
        successTextView.setMaxLines(2);

        content.addView(successTextView, successTextParams);
        
        contentArea.addView(content, successContentParams);
    }


	/**
	 * Builds the confirmation layout with the same views, ids and rules as the non-success branch
	 * of bindButtonListeners, into titleBar, contentArea and footerArea.
	 */
	private void initViews() {

		LinearLayout titleContainer = new LinearLayout(hostActivity);
		LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dipToPx(hostActivity,BAR_HEIGHT));
		titleBar.addView(titleContainer, titleParams);

		LinearLayout product_name_ll = new LinearLayout(hostActivity);
		// Ids 20, 21, 22 and 23 are targets of BELOW and ABOVE rules among contentArea's children,
		// so they must stay distinct there.
		product_name_ll.setId(20);
		product_name_ll.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams product_name_ll_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		product_name_ll_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		product_name_ll_params.leftMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
		product_name_ll_params.rightMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
		product_name_ll_params.topMargin = DensityUtil.dipToPx(hostActivity,CONTENT_MARGIN);
		
		TextView product_name = new TextView(hostActivity);
		product_name.setText(resources
				.getString("center_dialog_product_name"));
		product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		product_name.setTextColor(Color.parseColor("#333333"));
		product_name.setSingleLine(true);

		RelativeLayout.LayoutParams product_name_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		product_name_ll.addView(product_name, product_name_params);

		TextView product_name_value = new TextView(hostActivity);
		String Str_product_name_value = null;
		if (dialogParams != null && dialogParams.size() > 0
				&& dialogParams.containsKey("name")) {
			Str_product_name_value = (String) dialogParams
					.get("name");
		}
		LogUtil.d(TAG,"PayDialog productName:"+Str_product_name_value);
		product_name_value.setText(Str_product_name_value);

		product_name_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		product_name_value.setTextColor(Color.parseColor("#167ffa"));
		product_name_value.setSingleLine(true);

		RelativeLayout.LayoutParams product_name_value_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		product_name_ll.addView(product_name_value, product_name_value_params);

		contentArea.addView(product_name_ll, product_name_ll_params);

		LinearLayout product_price_ll = new LinearLayout(hostActivity);
		product_price_ll.setId(21);
		product_price_ll.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams product_price_ll_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		product_price_ll_params.leftMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
		product_price_ll_params.rightMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
		// The price row sits directly under the name row, 10 below it.
		product_price_ll_params.addRule(RelativeLayout.BELOW, product_name_ll
				.getId());
		product_price_ll_params.topMargin = DensityUtil.dipToPx(hostActivity,10);
		
		TextView product_price = new TextView(hostActivity);
		product_price.setText(resources
				.getString("center_dialog_product_price"));
		product_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		product_price.setTextColor(Color.parseColor("#333333"));
		product_price.setSingleLine(true);

		RelativeLayout.LayoutParams product_price_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		product_price_ll.addView(product_price, product_price_params);

		TextView product_price_value = new TextView(hostActivity);
		Float Str_product_price_value = null;
		
		if (dialogParams != null && dialogParams.size() > 0
				&& dialogParams.containsKey("price")) {
			Str_product_price_value = (Float) dialogParams
					.get("price");
		}
		// String.valueOf on a null Float gives "null", so a missing price shows as that word
		// followed by the suffix.
		product_price_value.setText(String.valueOf(Str_product_price_value)  + "元");
		LogUtil.d(TAG,"PayConfDialog product price = "+(Float)dialogParams
				.get("price"));
		product_price_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		product_price_value.setSingleLine(true);

		product_price_value.setTextColor(Color.parseColor("#167ffa"));

		RelativeLayout.LayoutParams product_price_value_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		product_price_ll.addView(product_price_value, product_price_value_params);
		
		contentArea.addView(product_price_ll, product_price_ll_params);
		
		String notifyText = (String) dialogParams.get("notifyText");

		TextView alert_content = new TextView(hostActivity);
		alert_content.setId(22);
		// TextUtils.isEmpty is true for null and for "", so both fall back to the
		// center_dialog_warn_notes resource.
		if(notifyText==null||TextUtils.isEmpty(notifyText)){
			alert_content.setText(resources
					.getString("center_dialog_warn_notes"));
		}else{
			alert_content.setText(notifyText);
		}
		alert_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		alert_content.setTextColor(Color.parseColor("#999999"));

		alert_content.setMaxLines(2);
		alert_content.setLineSpacing(DensityUtil.dipToPx(hostActivity,4), 1.0f);
		
        RelativeLayout.LayoutParams alert_content_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        alert_content_params.addRule(RelativeLayout.BELOW, product_price_ll
				.getId());
        alert_content_params.topMargin = DensityUtil.dipToPx(hostActivity,15);
        alert_content_params.leftMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
        alert_content_params.rightMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);

		contentArea.addView(alert_content, alert_content_params);
		
        View horizenBar = new View(hostActivity);
        horizenBar.setId(23);
        horizenBar.setBackgroundColor(Color.parseColor("#CDC5BF"));
        RelativeLayout.LayoutParams horizenBarParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity,1));
        // The divider is pinned to the bottom of contentArea, 40 above it, and the confirm button
        // is then placed relative to it.
        horizenBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        horizenBarParams.leftMargin = DensityUtil.dipToPx(hostActivity,12);
        horizenBarParams.rightMargin = DensityUtil.dipToPx(hostActivity,12);
        horizenBarParams.bottomMargin = DensityUtil.dipToPx(hostActivity,40);
		
		contentArea.addView(horizenBar,horizenBarParams);

		confirmButton = new Button(hostActivity);
		StateListDrawable sld = DrawableUtil
				.createStateListDrawable(resources.getDrawable("center_dialog_button_normal.9.png"),
						resources.getDrawable("center_dialog_button_press.9.png"));
		confirmButton.setBackgroundDrawable(sld);

		confirmButton.setText(resources.getString("center_dialog_button_text"));
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(new PayClickListener(
				PayConfirmationDialog.this));
		
		RelativeLayout.LayoutParams conf_button_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity,BUTTON_HEIGHT));
		// ABOVE puts the button's bottom at the divider's top, then BUTTON_BOTTOM_MARGIN lifts it
		// further.
		conf_button_params.addRule(RelativeLayout.ABOVE, horizenBar.getId());
		conf_button_params.bottomMargin = DensityUtil.dipToPx(hostActivity,BUTTON_BOTTOM_MARGIN);
		conf_button_params.leftMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);
		conf_button_params.rightMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);

		contentArea.addView(confirmButton, conf_button_params);

		RelativeLayout footerContainer = new RelativeLayout(hostActivity);
		footerContainer.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(hostActivity,44));
		// The footer row is only as wide as its contents and is centred in footerArea, which
		// centres the label-plus-number pair.
		footerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		footerArea.addView(footerContainer, footerParams);

		TextView service_text = new TextView(hostActivity);
		service_text.setId(30);
		service_text.setText(resources.getString("center_dialog_service_text"));
		LogUtil.d(TAG,"serviceTel = "+resources.getString("center_dialog_service_text"));
		service_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		service_text.setTextColor(Color.parseColor("#999999"));
		service_text.setSingleLine(true);

		RelativeLayout.LayoutParams service_text_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		footerContainer.addView(service_text, service_text_params);

		TextView service_call = new TextView(hostActivity);
		service_call.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		service_call.setText(resources.getString("center_dialog_service_tel"));
		service_call.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		service_call.setTextColor(Color.parseColor("#167ffa"));
		service_call.setSingleLine(true);

		RelativeLayout.LayoutParams service_call_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The phone number sits right of the label on the same text baseline, so the two read as
		// one line even at different heights.
		service_call_params.addRule(RelativeLayout.RIGHT_OF, service_text.getId());
		service_call_params.addRule(RelativeLayout.ALIGN_BASELINE, service_text.getId());
		footerContainer.addView(service_call, service_call_params);

	}

	/**
	 * Builds the title and every view for the mode chosen by paySuccess, and attaches the button
	 * click handlers. It is called once from each constructor. It adds views without removing any,
	 * so a second call would add a second full set.
	 */
	private void bindButtonListeners() {
		// Success mode builds only titleBar and contentArea content; footerArea gets nothing in
		// this branch.
		if (paySuccess) {
	        // The title defaults to the pay_success_dialog_title resource, and the map key
	        // "center_dialog_title" overrides it, the same key the confirmation branch uses.
	        String text = resources.getString("pay_success_dialog_title");
	        // containsKey is true even for a key mapped to null, and in that case the title passed
	        // to setTitle is null.
	        if (dialogParams != null && dialogParams.size() > 0
	                && dialogParams.containsKey("center_dialog_title")) {
	            text = (String) dialogParams.get("center_dialog_title");
	        }
	        LogUtil.d(TAG,"PaySuccessDialog title:"+text);
	        setTitle(text);

			// Spacer row in titleBar, BAR_HEIGHT tall and empty.
			LinearLayout titleContainer = new LinearLayout(hostActivity);
			LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
					DensityUtil.dipToPx(hostActivity,BAR_HEIGHT));
			titleBar.addView(titleContainer, titleParams);

	        // One RelativeLayout of fixed height 144 holds both the button and the message, so
	        // their positions are set relative to this block rather than to contentArea.
	        RelativeLayout content = new RelativeLayout(hostActivity);

	        LayoutParams successContentParams = new LayoutParams(
	                LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity, 144));
	        
	        // The button background switches between the normal and press nine-patch images named
	        // here, combined by DrawableUtil into one StateListDrawable.
	        successButton = new Button(hostActivity);
	        StateListDrawable sld = DrawableUtil
	                .createStateListDrawable(resources.getDrawable("center_dialog_button_normal.9.png"),
	                        resources.getDrawable("center_dialog_button_press.9.png"));
	        successButton.setBackgroundDrawable(sld);

	        successButton.setText(resources.getString("pay_success_dialog_button_text"));
	        successButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	        successButton.setTextColor(Color.WHITE);
	        successButton.setGravity(Gravity.CENTER);
	        // Click handling is delegated to SuccessClickListener, which is given this dialog.
	        successButton.setOnClickListener(new SuccessClickListener(
	                PayConfirmationDialog.this));
	        
	        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
	                LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity, BUTTON_HEIGHT));
	        // The button is pinned to the block's bottom, 20 above it, and inset
	        // BUTTON_SIDE_MARGIN on each side.
	        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        buttonParams.bottomMargin = DensityUtil.dipToPx(hostActivity, 20);
	        buttonParams.leftMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);
	        buttonParams.rightMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);

	        content.addView(successButton,buttonParams);
	        
	        TextView successTextView = new TextView(hostActivity);
	        
	        Float product_price_value = null;
	        if (dialogParams != null && dialogParams.size() > 0
	                && dialogParams.containsKey("price")) {
	        	// The stored value must be a Float; a Double or Integer under "price" makes this
	        	// cast throw ClassCastException.
	        	product_price_value = (Float) dialogParams
	                    .get("price");
	        }
	        

	        RelativeLayout.LayoutParams successTextParams = new RelativeLayout.LayoutParams(
	                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        successTextParams.topMargin = DensityUtil.dipToPx(hostActivity,20);
	        successTextParams.leftMargin = DensityUtil.dipToPx(hostActivity,NOTE_MARGIN);
	        successTextParams.rightMargin = DensityUtil.dipToPx(hostActivity,NOTE_MARGIN);

	        // The map is checked for null here because the constructor may have stored a null map.
	        String notifyText = dialogParams != null ? (String) dialogParams.get("notifySuccessText") : null;
	        String realNotifyText = null;

	        // TextUtils.isEmpty covers both null and "", so an empty custom text falls back to the
	        // default ending.
	        if(notifyText!=null&&!TextUtils.isEmpty(notifyText)){
	        	// Example: price 6.0f gives start text + "6.0" + custom text + tel label + service
	        	// number, since a Float concatenates as Float.toString.
	        	realNotifyText = resources.getString("pay_success_dialog_notes_start") + product_price_value + notifyText +
	        	resources.getString("pay_success_dialog_notes_tel") + resources.getString("center_dialog_service_tel");
	        }else{
	        	realNotifyText = resources.getString("pay_success_dialog_notes_start") + product_price_value + resources.getString("pay_success_dialog_notes_end") +
	        	resources.getString("pay_success_dialog_notes_tel") + resources.getString("center_dialog_service_tel");
	        }
	        
	        LogUtil.d(TAG,"PaySuccessDialog notify product price:"+product_price_value);
	        LogUtil.d(TAG,"PaySuccessDialog notify text:"+realNotifyText);
	        
	        // Set before setText so the service number appended at the end is turned into a phone
	        // link.
	        successTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
	        
	        successTextView.setText(realNotifyText);
	        successTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	        successTextView.setTextColor(Color.parseColor("#333333"));
	        successTextView.setLineSpacing(DensityUtil.dipToPx(hostActivity,10), 1.0f);
	        // Lines are 10 apart in extra spacing and capped at two.
	        successTextView.setMaxLines(2);

	        content.addView(successTextView, successTextParams);
	        
	        // The whole success block goes into contentArea as a single child.
	        contentArea.addView(content, successContentParams);
		} else {
	        // The confirmation title defaults to the center_dialog_title resource, and the map
	        // entry with the same key overrides it.
	        String text = resources.getString("center_dialog_title");
	        if (dialogParams != null && dialogParams.size() > 0
	                && dialogParams.containsKey("center_dialog_title")) {
	            text = (String) dialogParams.get("center_dialog_title");
	        }
	        LogUtil.d(TAG,"PayDialog title:"+text);
	        setTitle(text);

			// Spacer row in titleBar, BAR_HEIGHT tall and empty, as in the success branch.
			LinearLayout titleContainer = new LinearLayout(hostActivity);
			LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
					DensityUtil.dipToPx(hostActivity,BAR_HEIGHT));
			titleBar.addView(titleContainer, titleParams);

			// Horizontal row with a label and the product name; id 20 lets the price row be placed
			// BELOW it.
			LinearLayout product_name_ll = new LinearLayout(hostActivity);
			product_name_ll.setId(20);
			product_name_ll.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams product_name_ll_params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// As the first row it is aligned to the top of contentArea, offset by CONTENT_MARGIN.
			product_name_ll_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			product_name_ll_params.leftMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
			product_name_ll_params.rightMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
			product_name_ll_params.topMargin = DensityUtil.dipToPx(hostActivity,CONTENT_MARGIN);
			
			// Fixed label from resources; the value TextView added after it shows the product name
			// to its right.
			TextView product_name = new TextView(hostActivity);
			product_name.setText(resources
					.getString("center_dialog_product_name"));
			product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			product_name.setTextColor(Color.parseColor("#333333"));
			product_name.setSingleLine(true);

			RelativeLayout.LayoutParams product_name_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			product_name_ll.addView(product_name, product_name_params);

			TextView product_name_value = new TextView(hostActivity);
			// Stays null when the map or "name" is missing, and setText(null) then shows an empty
			// value.
			String Str_product_name_value = null;
			if (dialogParams != null && dialogParams.size() > 0
					&& dialogParams.containsKey("name")) {
				Str_product_name_value = (String) dialogParams
						.get("name");
			}
			LogUtil.d(TAG,"PayDialog productName:"+Str_product_name_value);
			product_name_value.setText(Str_product_name_value);

			product_name_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			product_name_value.setTextColor(Color.parseColor("#167ffa"));
			// Single-line so a long product name does not grow the row.
			product_name_value.setSingleLine(true);

			RelativeLayout.LayoutParams product_name_value_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			product_name_ll.addView(product_name_value, product_name_value_params);

			contentArea.addView(product_name_ll, product_name_ll_params);

			// Price row, id 21, placed BELOW the name row; the note is placed BELOW this row.
			LinearLayout product_price_ll = new LinearLayout(hostActivity);
			product_price_ll.setId(21);
			product_price_ll.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams product_price_ll_params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			product_price_ll_params.leftMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
			product_price_ll_params.rightMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
			product_price_ll_params.addRule(RelativeLayout.BELOW, product_name_ll
					.getId());
			product_price_ll_params.topMargin = DensityUtil.dipToPx(hostActivity,10);
			
			TextView product_price = new TextView(hostActivity);
			product_price.setText(resources
					.getString("center_dialog_product_price"));
			product_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			product_price.setTextColor(Color.parseColor("#333333"));
			product_price.setSingleLine(true);

			RelativeLayout.LayoutParams product_price_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			product_price_ll.addView(product_price, product_price_params);

			TextView product_price_value = new TextView(hostActivity);
			// A missing price leaves this null; a value that is not a Float throws
			// ClassCastException on the cast.
			Float Str_product_price_value = null;
			
			if (dialogParams != null && dialogParams.size() > 0
					&& dialogParams.containsKey("price")) {
				Str_product_price_value = (Float) dialogParams
						.get("price");
			}
			// Example: 6.0f shows as "6.0" followed by the suffix; with no price, String.valueOf
			// gives "null" followed by the suffix.
			product_price_value.setText(String.valueOf(Str_product_price_value)  + "元");
			LogUtil.d(TAG,"PayConfDialog product price = "+Str_product_price_value);
			product_price_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			product_price_value.setSingleLine(true);

			product_price_value.setTextColor(Color.parseColor("#167ffa"));

			RelativeLayout.LayoutParams product_price_value_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			product_price_ll.addView(product_price_value, product_price_value_params);
			
			contentArea.addView(product_price_ll, product_price_ll_params);
			
			// An absent or empty "notifyText" falls back to the center_dialog_warn_notes resource.
			String notifyText = dialogParams != null ? (String) dialogParams.get("notifyText") : null;

			TextView alert_content = new TextView(hostActivity);
			// Id 22 is set, although no rule in this file refers to it.
			alert_content.setId(22);
			if(notifyText==null||TextUtils.isEmpty(notifyText)){
				alert_content.setText(resources
						.getString("center_dialog_warn_notes"));
			}else{
				alert_content.setText(notifyText);
			}
			alert_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			alert_content.setTextColor(Color.parseColor("#999999"));

			// Capped at two lines with 4 extra between them; longer notes are cut off.
			alert_content.setMaxLines(2);
			alert_content.setLineSpacing(DensityUtil.dipToPx(hostActivity,4), 1.0f);
			
	        RelativeLayout.LayoutParams alert_content_params = new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        // The note is WRAP_CONTENT wide, so SIDE_MARGIN mainly matters once the text wraps to
	        // the container width.
	        alert_content_params.addRule(RelativeLayout.BELOW, product_price_ll
					.getId());
	        alert_content_params.topMargin = DensityUtil.dipToPx(hostActivity,15);
	        alert_content_params.leftMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);
	        alert_content_params.rightMargin = DensityUtil.dipToPx(hostActivity,SIDE_MARGIN);

			contentArea.addView(alert_content, alert_content_params);
			
	        // One-high divider, id 23, pinned to the bottom of contentArea with a 40 bottom
	        // margin; the confirm button is anchored ABOVE it.
	        View horizenBar = new View(hostActivity);
	        horizenBar.setId(23);
	        horizenBar.setBackgroundColor(Color.parseColor("#CDC5BF"));
	        RelativeLayout.LayoutParams horizenBarParams = new RelativeLayout.LayoutParams(
	                LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity,1));
	        horizenBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        horizenBarParams.leftMargin = DensityUtil.dipToPx(hostActivity,12);
	        horizenBarParams.rightMargin = DensityUtil.dipToPx(hostActivity,12);
	        horizenBarParams.bottomMargin = DensityUtil.dipToPx(hostActivity,40);
			
			contentArea.addView(horizenBar,horizenBarParams);

			// Uses the same normal and press backgrounds as the success button, with a larger text
			// size.
			confirmButton = new Button(hostActivity);
			StateListDrawable sld = DrawableUtil
					.createStateListDrawable(resources.getDrawable("center_dialog_button_normal.9.png"),
							resources.getDrawable("center_dialog_button_press.9.png"));
			confirmButton.setBackgroundDrawable(sld);

			confirmButton.setText(resources.getString("center_dialog_button_text"));
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			confirmButton.setTextColor(Color.WHITE);
			// Click handling is delegated to PayClickListener, which is given this dialog.
			confirmButton.setOnClickListener(new PayClickListener(
					PayConfirmationDialog.this));
			
			RelativeLayout.LayoutParams conf_button_params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, DensityUtil.dipToPx(hostActivity,BUTTON_HEIGHT));
			// Example: the divider's top is 40 + 1 = 41 above the bottom of contentArea, and the
			// button's bottom margin adds 14, so the button's bottom is 55 above it; each value
			// goes through dipToPx separately.
			conf_button_params.addRule(RelativeLayout.ABOVE, horizenBar.getId());
			conf_button_params.bottomMargin = DensityUtil.dipToPx(hostActivity,BUTTON_BOTTOM_MARGIN);
			conf_button_params.leftMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);
			conf_button_params.rightMargin = DensityUtil.dipToPx(hostActivity,BUTTON_SIDE_MARGIN);

			contentArea.addView(confirmButton, conf_button_params);

			// Footer row, WRAP_CONTENT wide and 44 high, centred in footerArea; its gravity also
			// centres the label and number inside it.
			RelativeLayout footerContainer = new RelativeLayout(hostActivity);
			footerContainer.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(hostActivity,44));
			footerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			footerArea.addView(footerContainer, footerParams);

			TextView service_text = new TextView(hostActivity);
			// Id 30 is the anchor for the RIGHT_OF and ALIGN_BASELINE rules on the phone-number
			// view.
			service_text.setId(30);
			service_text.setText(resources.getString("center_dialog_service_text"));
			LogUtil.d(TAG,"serviceTel = "+resources.getString("center_dialog_service_text"));
			service_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			service_text.setTextColor(Color.parseColor("#999999"));
			service_text.setSingleLine(true);

			RelativeLayout.LayoutParams service_text_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			footerContainer.addView(service_text, service_text_params);

			TextView service_call = new TextView(hostActivity);
			// The auto-link mask must be set before setText so the service number is linked as a
			// phone number.
			service_call.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			service_call.setText(resources.getString("center_dialog_service_tel"));
			service_call.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			service_call.setTextColor(Color.parseColor("#167ffa"));
			service_call.setSingleLine(true);

			RelativeLayout.LayoutParams service_call_params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The number follows the label on the same baseline, so the two read as one line.
			service_call_params.addRule(RelativeLayout.RIGHT_OF, service_text.getId());
			service_call_params.addRule(RelativeLayout.ALIGN_BASELINE, service_text.getId());
			footerContainer.addView(service_call, service_call_params);

		}
    }

    /**
     * Extends DialogEventListener with three callbacks; an implementation is passed to either
     * constructor and kept in eventListener.
     */
    public interface DialogListener extends DialogEventListener {
        void onGoToClick();

        void onOkClick(String s);

        void onCloseClick();
    }
}
