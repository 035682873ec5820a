/*
 * Builds a modal dialog for choosing a payment method and keeps it in one shared instance.
 * createDialog loads string and drawable assets into a static ResourceManager, fills three static
 * lookup tables keyed by method id, then stacks a title bar, an amount row and a one-column grid
 * of methods into a vertical layout and wraps it in a fixed-width dialog. MethodListAdapter turns
 * each SelectMeThod into a row with a logo, name, tip and discount badge, using the static lookup
 * helpers, so those helpers only work after createDialog has set up the resource manager. Clicks
 * go to listener objects built with this manager and the caller's SelectListener, and close()
 * dismisses the dialog and records whether a choice was made.
 */
package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.SelectMeThod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectDialogManager {
    private static final String TAG = "SelectDialog";
    /**
     * Lazily created by getInstance; every caller shares it, so the dialog field always refers to
     * the most recently created dialog.
     */
    private static SelectDialogManager instance;
    /**
     * Replaced with a new ResourceManager on each createDialog call; every static lookup helper
     * and the adapter read through it, so none of them may run before createDialog.
     */
    private static ResourceManager resourceManager;
    /**
     * Per method id: logo asset file, display name and tip text. Filled by initMethodTables; an id
     * absent from a table falls back to the sms asset or string.
     */
    private static HashMap<Integer, String> logoNames;
    private static HashMap<Integer, String> titleNames;
    private static HashMap<Integer, String> tipNames;
    private static final int WECHAT_METHOD_ID = 187;
    /**
     * Reset to false when the manager is built and at the start of each createDialog, and set only
     * through close(boolean).
     */
    boolean selected;
    /**
     * The dialog returned by the last createDialog call; close() clears it after dismissing.
     */
    private Dialog dialog;
    private static final int ANCHOR_ID = 1001;
    private static final int PRICE_ID = 1002;
    private static final int NAME_ID = 1005;
    private static final int SPARE_ID = 1007;
    private static final int DIVIDER_ID = 1008;
    
    static {
        // The tables are created once per class load and only refilled later, so their contents
        // outlive any single dialog.
        SelectDialogManager.logoNames = new HashMap<Integer, String>();
        SelectDialogManager.titleNames = new HashMap<Integer, String>();
        SelectDialogManager.tipNames = new HashMap<Integer, String>();
    }
    
    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private SelectDialogManager() {
        this.selected = false;
    }
    
    /**
     * Not synchronized: the null check and assignment are separate steps, so it relies on being
     * called from one thread.
     */
    public static SelectDialogManager getInstance() {
        if (SelectDialogManager.instance == null) {
            SelectDialogManager.instance = new SelectDialogManager();
        }
        return SelectDialogManager.instance;
    }
    
    /**
     * Callers show the returned dialog themselves. The window's width is set to 320dp inside
     * wrapInDialog, and methodList must be non-null because the adapter's getCount calls size() on
     * it.
     */
    public Dialog createDialog(final Context context, final String totalPrice, final float realPrice, final ArrayList<SelectMeThod> methodList, final SelectListener listener) {
        // Clears any result left over from a previous dialog, since the manager is shared.
        this.selected = false;
        (SelectDialogManager.resourceManager = new ResourceManager(context)).addStringPath("miriren/resouce", "string", "values.xml");
        SelectDialogManager.resourceManager.addDrawablePath("miriren/resouce", "drawable");
        SelectDialogManager.resourceManager.commit();
        // Must follow the commit above because the name and tip tables are filled with strings
        // loaded through the resource manager; HashMap.put replaces existing keys, so refilling on
        // every call adds no duplicates.
        initMethodTables();
        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(1);
        RelativeLayout titleBar = new RelativeLayout(context);
        TextView titleLabel = new TextView(context);
        titleLabel.setText(SelectDialogManager.resourceManager.getString("thrird_center_dialog_title"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);
        titleLabel.setLayoutParams(lp);
        titleLabel.setTextColor(Color.parseColor("#333333"));
        titleLabel.setTextSize(2, 17.0f);
        titleLabel.setId(1);
        ImageView closeBtn = new ImageView(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        Drawable normalIcon = SelectDialogManager.resourceManager.getDrawable("third_close_normal.png");
        Drawable pressedIcon = SelectDialogManager.resourceManager.getDrawable("third_close_press.png");
        // A StateListDrawable uses the first entry whose states all match, so the more specific
        // two-state entry must come first and the empty array last as the catch-all; reordering
        // would leave the pressed icon unreachable.
        closeDrawable.addState(new int[] { 16842919, 16842910 }, pressedIcon);
        closeDrawable.addState(new int[] { 16842910 }, normalIcon);
        closeDrawable.addState(new int[0], normalIcon);
        closeBtn.setImageDrawable(closeDrawable);
        // A 30dp square pinned to the right and bottom of the 45dp title bar, with 12dp margins on
        // top, right and bottom.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 30.0f), DensityUtil.dpToPx(context, 30.0f));
        lp2.addRule(11);
        lp2.addRule(12, -1);
        lp2.setMargins(0, DensityUtil.dpToPx(context, 12.0f), DensityUtil.dpToPx(context, 12.0f), DensityUtil.dpToPx(context, 12.0f));
        closeBtn.setLayoutParams(lp2);
        closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The close button gets this manager and the caller's listener, so its handler can reach
        // close() and the listener.
        closeBtn.setOnClickListener(new CallbackClickListener(this, listener));
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(context, 45.0f)));
        titleBar.addView(titleLabel);
        titleBar.addView(closeBtn);
        // Built but never attached to the dialog layout
        RelativeLayout priceBar = new RelativeLayout(context);
        TextView payLabel = new TextView(context);
        RelativeLayout.LayoutParams payLp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);
        payLabel.setText(totalPrice);
        payLabel.setLayoutParams(payLp);
        payLabel.setTextColor(Color.parseColor("#333333"));
        payLabel.setTextSize(2, 16.0f);
        TextView spareLabel = new TextView(context);
        RelativeLayout.LayoutParams spareLp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);
        spareLabel.setText(totalPrice);
        spareLabel.setLayoutParams(spareLp);
        spareLabel.setTextColor(Color.parseColor("#333333"));
        spareLabel.setTextSize(2, 16.0f);
        priceBar.addView(payLabel);
        priceBar.addView(spareLabel);
        // Children stack top to bottom in the order they are added: title bar, divider, amount
        // row, divider, method list.
        dialogLayout.addView(titleBar);
        dialogLayout.addView(createDivider(context));
        RelativeLayout payInfoRow = new RelativeLayout(context);
        TextView payInfoLabel = new TextView(context);
        // The totalPrice string is shown unchanged on the left of the amount row, while realPrice
        // is formatted separately on the right.
        payInfoLabel.setText(totalPrice);
        RelativeLayout.LayoutParams payInfoLp = new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 40.0f));
        payInfoLp.addRule(15, -1);
        payInfoLabel.setLayoutParams(payInfoLp);
        payInfoLabel.setId(NAME_ID);
        payInfoLabel.setTextColor(Color.parseColor("#333333"));
        payInfoLabel.setTextSize(2, 16.0f);
        payInfoLabel.setGravity(17);
        TextView priceValueLabel = new TextView(context);
        // Concatenation uses Float.toString, so 6.0f shows as "¥6.0" and 12.5f as "¥12.5"; no
        // rounding or fixed decimals are applied.
        priceValueLabel.setText("¥" + realPrice);
        RelativeLayout.LayoutParams priceValueLp = new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 40.0f));
        priceValueLp.addRule(11);
        priceValueLp.addRule(15, -1);
        priceValueLabel.setPadding(0, 0, DensityUtil.dpToPx(context, 12.0f), 0);
        priceValueLabel.setLayoutParams(priceValueLp);
        priceValueLabel.setTextColor(Color.parseColor("#ff6000"));
        priceValueLabel.setTextSize(2, 18.0f);
        priceValueLabel.getPaint().setFakeBoldText(true);
        priceValueLabel.setGravity(19);
        priceValueLabel.setId(PRICE_ID);
        View rowDivider = new View(context);
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(-1, 1);
        dividerLp.addRule(3, ANCHOR_ID);
        rowDivider.setLayoutParams(dividerLp);
        rowDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
        rowDivider.setId(DIVIDER_ID);
        payInfoRow.addView(payInfoLabel);
        payInfoRow.addView(priceValueLabel);
        // 20dp left padding indents the label; the price keeps its own 12dp right padding instead.
        payInfoRow.setPadding(DensityUtil.dpToPx(context, 20.0f), 0, 0, 0);
        payInfoRow.setLayoutParams(new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 78.0f)));
        payInfoRow.setBackgroundColor(Color.parseColor("#ebebeb"));
        dialogLayout.addView(payInfoRow);
        dialogLayout.addView(createDivider(context));
        // Builds the grid whose item clicks report a method choice; it takes this manager so the
        // click handler can close the dialog.
        LinearLayout methodContainer = createListView(context, methodList, listener);
        dialogLayout.addView(methodContainer);
        int paddingH = DensityUtil.dpToPx(context, 1.0f);
        int paddingB = DensityUtil.dpToPx(context, 3.0f);
        // 1dp sides and 3dp bottom leave a thin strip of the nine-patch background visible around
        // the content.
        dialogLayout.setPadding(paddingH, 0, paddingH, paddingB);
        dialogLayout.setBackgroundDrawable(SelectDialogManager.resourceManager.getDrawable("thrid_bg.9.png"));
        // wrapInDialog sets the window's width and height itself, fixing the width at 320dp and
        // the height to fit the content.
        final Dialog dialog = wrapInDialog(context, dialogLayout, -1, -2);
        // Stored so that close() can dismiss this dialog later.
        this.dialog = dialog;
        return dialog;
    }

    /** 选中一项(或关闭)后关掉对话框 */
    final void close(boolean selected) {
        // Records the outcome before dismissing, so it is set even when the dialog is no longer
        // showing.
        this.selected = selected;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared in every case, so a second call only updates selected and does nothing else.
        dialog = null;
    }
    
    /**
     * Produces the same view tree as createDialog but returns the bare layout without a dialog. It
     * does not create the resource manager or fill the tables, so it depends on an earlier
     * createDialog call.
     */
    private View createContentView(final Context context, final String totalPrice, final float realPrice, final ArrayList<SelectMeThod> methodList, final SelectListener listener) {
        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(1);
        RelativeLayout titleBar = new RelativeLayout(context);
        TextView titleLabel = new TextView(context);
        // Reads the static resourceManager left by the last createDialog call; it throws if none
        // has been made.
        titleLabel.setText(SelectDialogManager.resourceManager.getString("thrird_center_dialog_title"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);
        titleLabel.setLayoutParams(lp);
        titleLabel.setTextColor(Color.parseColor("#333333"));
        titleLabel.setTextSize(2, 17.0f);
        titleLabel.setId(1);
        ImageView closeBtn = new ImageView(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        Drawable normalIcon = SelectDialogManager.resourceManager.getDrawable("third_close_normal.png");
        Drawable pressedIcon = SelectDialogManager.resourceManager.getDrawable("third_close_press.png");
        closeDrawable.addState(new int[] { 16842919, 16842910 }, pressedIcon);
        closeDrawable.addState(new int[] { 16842910 }, normalIcon);
        closeDrawable.addState(new int[0], normalIcon);
        closeBtn.setImageDrawable(closeDrawable);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 30.0f), DensityUtil.dpToPx(context, 30.0f));
        rlp.addRule(11);
        rlp.addRule(12, -1);
        rlp.setMargins(0, DensityUtil.dpToPx(context, 12.0f), DensityUtil.dpToPx(context, 12.0f), DensityUtil.dpToPx(context, 12.0f));
        closeBtn.setLayoutParams(rlp);
        closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeBtn.setOnClickListener(new CallbackClickListener(this, listener));
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(context, 45.0f)));
        titleBar.addView(titleLabel);
        titleBar.addView(closeBtn);
        // Built but never attached to the content layout
        RelativeLayout priceBar = new RelativeLayout(context);
        TextView payLabel = new TextView(context);
        RelativeLayout.LayoutParams payLp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);
        payLabel.setText(totalPrice);
        payLabel.setLayoutParams(payLp);
        payLabel.setTextColor(Color.parseColor("#333333"));
        payLabel.setTextSize(2, 16.0f);
        TextView spareLabel = new TextView(context);
        RelativeLayout.LayoutParams spareLp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);
        spareLabel.setText(totalPrice);
        spareLabel.setLayoutParams(spareLp);
        spareLabel.setTextColor(Color.parseColor("#333333"));
        spareLabel.setTextSize(2, 16.0f);
        priceBar.addView(payLabel);
        priceBar.addView(spareLabel);
        dialogLayout.addView(titleBar);
        dialogLayout.addView(createDivider(context));
        RelativeLayout payInfoRow = new RelativeLayout(context);
        TextView payInfoLabel = new TextView(context);
        payInfoLabel.setText(totalPrice);
        RelativeLayout.LayoutParams payInfoLp = new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 40.0f));
        payInfoLp.addRule(15, -1);
        payInfoLabel.setLayoutParams(payInfoLp);
        payInfoLabel.setId(NAME_ID);
        payInfoLabel.setTextColor(Color.parseColor("#333333"));
        payInfoLabel.setTextSize(2, 16.0f);
        payInfoLabel.setGravity(17);
        TextView priceValueLabel = new TextView(context);
        priceValueLabel.setText("¥" + realPrice);
        RelativeLayout.LayoutParams priceValueLp = new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 40.0f));
        priceValueLp.addRule(11);
        priceValueLp.addRule(15, -1);
        priceValueLabel.setPadding(0, 0, DensityUtil.dpToPx(context, 12.0f), 0);
        priceValueLabel.setLayoutParams(priceValueLp);
        priceValueLabel.setTextColor(Color.parseColor("#ff6000"));
        priceValueLabel.setTextSize(2, 18.0f);
        priceValueLabel.getPaint().setFakeBoldText(true);
        priceValueLabel.setGravity(19);
        priceValueLabel.setId(PRICE_ID);
        View rowDivider = new View(context);
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(-1, 1);
        dividerLp.addRule(3, ANCHOR_ID);
        rowDivider.setLayoutParams(dividerLp);
        rowDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
        rowDivider.setId(DIVIDER_ID);
        payInfoRow.addView(payInfoLabel);
        payInfoRow.addView(priceValueLabel);
        payInfoRow.setPadding(DensityUtil.dpToPx(context, 20.0f), 0, 0, 0);
        payInfoRow.setLayoutParams(new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 78.0f)));
        payInfoRow.setBackgroundColor(Color.parseColor("#ebebeb"));
        dialogLayout.addView(payInfoRow);
        dialogLayout.addView(createDivider(context));
        LinearLayout methodContainer = createListView(context, methodList, listener);
        dialogLayout.addView(methodContainer);
        int paddingH = DensityUtil.dpToPx(context, 1.0f);
        int paddingB = DensityUtil.dpToPx(context, 3.0f);
        dialogLayout.setPadding(paddingH, 0, paddingH, paddingB);
        dialogLayout.setBackgroundDrawable(SelectDialogManager.resourceManager.getDrawable("thrid_bg.9.png"));
        return dialogLayout;
    }
    
    /**
     * A full-width rule 1dp high in a fixed grey, used between the sections of the dialog layout.
     */
    private static View createDivider(final Context context) {
        View divider = new View(context);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(context, 1.0f));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
        return divider;
    }
    
    /**
     * Shows contentView in a title-less, non-cancelable dialog whose window is 320dp wide and
     * wraps its content in height.
     */
    private static Dialog wrapInDialog(final Context context, final View contentView, final int pw, final int ph) {
        new Dialog(context);
        final Dialog dialog = new Dialog(context);
        // A fully transparent window background, so only the content layout's own nine-patch
        // background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setContentView(contentView);
        // With both switched off, neither an outside touch nor the back key dismisses the dialog;
        // it stays until dismiss is called, for example through close().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The attributes are edited in place and written back with setAttributes so the new width
        // and height take effect.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = -2;
        lp.width = DensityUtil.dpToPx(context, 320.0f);
        // Adds the dim-behind window flag, so the screen behind the dialog is darkened.
        dialog.getWindow().addFlags(2);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    
    /**
     * Builds the same label-and-amount row that createDialog builds inline, with the label on the
     * left and "¥" plus the amount on the right; a label of "Total" with 3.5f gives "Total" and
     * "¥3.5".
     */
    private static View createPriceRow(final Context context, final String label, final float amount) {
        RelativeLayout row = new RelativeLayout(context);
        TextView nameView = new TextView(context);
        nameView.setText(label);
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 40.0f));
        nameLp.addRule(15, -1);
        nameView.setLayoutParams(nameLp);
        nameView.setId(NAME_ID);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(2, 16.0f);
        nameView.setGravity(17);
        TextView amountView = new TextView(context);
        amountView.setText("¥" + amount);
        RelativeLayout.LayoutParams amountLp = new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 40.0f));
        amountLp.addRule(11);
        amountLp.addRule(15, -1);
        amountView.setPadding(0, 0, DensityUtil.dpToPx(context, 12.0f), 0);
        amountView.setLayoutParams(amountLp);
        amountView.setTextColor(Color.parseColor("#ff6000"));
        amountView.setTextSize(2, 18.0f);
        amountView.getPaint().setFakeBoldText(true);
        amountView.setGravity(19);
        amountView.setId(PRICE_ID);
        View bottomDivider = new View(context);
        RelativeLayout.LayoutParams divLp = new RelativeLayout.LayoutParams(-1, 1);
        divLp.addRule(3, ANCHOR_ID);
        bottomDivider.setLayoutParams(divLp);
        bottomDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
        bottomDivider.setId(DIVIDER_ID);
        row.addView(nameView);
        row.addView(amountView);
        row.setPadding(DensityUtil.dpToPx(context, 20.0f), 0, 0, 0);
        row.setLayoutParams(new RelativeLayout.LayoutParams(-2, DensityUtil.dpToPx(context, 78.0f)));
        row.setBackgroundColor(Color.parseColor("#ebebeb"));
        return row;
    }
    
    /**
     * Wraps a one-column GridView of payment methods in a white vertical container;
     * MethodListAdapter supplies the rows and MethodItemClickListener handles the taps.
     */
    private LinearLayout createListView(final Context context, final ArrayList<SelectMeThod> methodList, final SelectListener listener) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(1);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        GridView grid = new GridView(context);
        AbsListView.LayoutParams gridLp = new AbsListView.LayoutParams(-1, -2);
        DensityUtil.dpToPx(context, 2.0f);
        grid.setPadding(0, 0, 0, 0);
        grid.setLayoutParams(gridLp);
        // One column makes the grid behave as a plain vertical list, with zero spacing so the
        // rows' own separators meet.
        grid.setNumColumns(1);
        grid.setHorizontalSpacing(DensityUtil.dpToPx(context, 0.0f));
        grid.setVerticalSpacing(DensityUtil.dpToPx(context, 0.0f));
        MethodListAdapter adapter = new MethodListAdapter(context, methodList);
        grid.setAdapter(adapter);
        // A transparent selector hides the grid's default highlight, so each row's own pressed
        // background is the only feedback on touch.
        grid.setSelector(new ColorDrawable(0));
        container.addView(grid);
        // Receives the same methodList given to the adapter, so a clicked position indexes the
        // same item that was drawn.
        grid.setOnItemClickListener(new MethodItemClickListener(this, listener, methodList));
        return container;
    }
    
    /**
     * A filled rounded rectangle in one colour with a 5px corner radius and a zero-width stroke,
     * used as the discount badge background.
     */
    private static Drawable createDiscountBackground() {
        int borderColor = Color.parseColor("#F7385F");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F7385F"));
        bg.setCornerRadius(5.0f);
        bg.setStroke(0, borderColor);
        return bg;
    }
    
    /**
     * Looks up the logo file for the id and falls back to the sms logo when the id is not in the
     * table; for example, 6 gives third_center_alipay_logo.png and an unknown id gives
     * third_center_sms_logo.png.
     */
    private static Drawable getLogoDrawable(final int methodId) {
        String logoFile = SelectDialogManager.logoNames.get(methodId);
        if (logoFile == null) {
            logoFile = "third_center_sms_logo.png";
        }
        return SelectDialogManager.resourceManager.getDrawable(logoFile);
    }
    
    /**
     * Falls back to the sms name string when the id has no entry in the name table.
     */
    private static String getMethodName(final int methodId) {
        String name = SelectDialogManager.titleNames.get(methodId);
        if (name == null) {
            name = SelectDialogManager.resourceManager.getString("thrird_center_dialog_sms");
        }
        return name;
    }
    
    /**
     * Falls back to the sms tip string when the id has no entry in the tip table.
     */
    private static String getMethodTip(final int methodId) {
        String tip = SelectDialogManager.tipNames.get(methodId);
        if (tip == null) {
            tip = SelectDialogManager.resourceManager.getString("thrird_center_dialog_sms_tip");
        }
        return tip;
    }
    
    /**
     * Registers eight method ids, each in all three tables; several ids share the same logo, name
     * and tip assets.
     */
    private static void initMethodTables() {
        SelectDialogManager.logoNames.put(6, "third_center_alipay_logo.png");
        SelectDialogManager.logoNames.put(44, "third_center_yilan_logo.png");
        SelectDialogManager.logoNames.put(79, "third_center_wechat_logo.png");
        SelectDialogManager.logoNames.put(187, "third_center_wechat_logo.png");
        SelectDialogManager.logoNames.put(31, "third_center_alipay_logo.png");
        SelectDialogManager.logoNames.put(157, "third_center_alipay_logo.png");
        SelectDialogManager.logoNames.put(161, "third_center_wechat_logo.png");
        SelectDialogManager.logoNames.put(186, "third_center_wechat_logo.png");
        SelectDialogManager.titleNames.put(6, SelectDialogManager.resourceManager.getString("thrird_center_dialog_alipay"));
        SelectDialogManager.titleNames.put(44, SelectDialogManager.resourceManager.getString("thrird_center_dialog_yilian"));
        SelectDialogManager.titleNames.put(79, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat"));
        SelectDialogManager.titleNames.put(187, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat"));
        SelectDialogManager.titleNames.put(161, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat"));
        SelectDialogManager.titleNames.put(31, SelectDialogManager.resourceManager.getString("thrird_center_dialog_alipay"));
        SelectDialogManager.titleNames.put(157, SelectDialogManager.resourceManager.getString("thrird_center_dialog_alipay"));
        SelectDialogManager.titleNames.put(186, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat"));
        SelectDialogManager.tipNames.put(6, SelectDialogManager.resourceManager.getString("thrird_center_dialog_alipay_tip"));
        SelectDialogManager.tipNames.put(44, SelectDialogManager.resourceManager.getString("thrird_center_dialog_yilian_tip"));
        SelectDialogManager.tipNames.put(79, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat_tip"));
        SelectDialogManager.tipNames.put(187, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat_tip"));
        SelectDialogManager.tipNames.put(161, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat_tip"));
        SelectDialogManager.tipNames.put(31, SelectDialogManager.resourceManager.getString("thrird_center_dialog_alipay_tip"));
        SelectDialogManager.tipNames.put(157, SelectDialogManager.resourceManager.getString("thrird_center_dialog_alipay_tip"));
        SelectDialogManager.tipNames.put(186, SelectDialogManager.resourceManager.getString("thrird_center_dialog_wechat_tip"));
    }
    
    /**
     * Builds a pressed/normal image selector from two asset names; the entry order follows the
     * same first-match rule as the close button.
     */
    private static StateListDrawable createStateDrawable(final String normalName, final String pressedName) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = SelectDialogManager.resourceManager.getDrawable(normalName);
        Drawable pressed = SelectDialogManager.resourceManager.getDrawable(pressedName);
        drawable.addState(new int[] { 16842919, 16842910 }, pressed);
        drawable.addState(new int[] { 16842910 }, normal);
        drawable.addState(new int[0], normal);
        return drawable;
    }
    
    /**
     * Same as createStateDrawable but with solid colours; rows use white normally and a light grey
     * while pressed.
     */
    private static StateListDrawable createColorStateDrawable(final String normalColor, final String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable normal = new ColorDrawable(Color.parseColor(normalColor));
        ColorDrawable pressed = new ColorDrawable(Color.parseColor(pressedColor));
        drawable.addState(new int[] { 16842919, 16842910 }, pressed);
        drawable.addState(new int[] { 16842910 }, normal);
        drawable.addState(new int[0], normal);
        return drawable;
    }
    
    /**
     * Supplied by the caller of createDialog and handed on to the close-button and item click
     * listeners rather than invoked here.
     */
    public interface SelectListener
    {
        void onSelect(int p0, double p1);
        
        void onClose();
    }

    /**
     * Inner, non-static adapter so it can call the outer class's static lookup helpers; it renders
     * each SelectMeThod as a 60dp row.
     */
    final class MethodListAdapter extends BaseAdapter
    {
        private Context context;
        private List<SelectMeThod> items;
        /**
         * Local ids that let RelativeLayout rules in one row refer to the logo, the centre anchor
         * and the name view; they only need to be unique within a single row.
         */
        private int LOGO_VIEW_ID;
        private int NAME_VIEW_ID;
        private int DIVIDER_VIEW_ID;
        
        /**
         * Keeps the list it is given rather than a copy, so changes the caller makes to that list
         * show up the next time the grid asks for rows.
         */
        public MethodListAdapter(final Context ctx, final ArrayList<SelectMeThod> data) {
            super();
            this.context = null;
            this.items = null;
            this.LOGO_VIEW_ID = 11;
            this.NAME_VIEW_ID = 12;
            this.DIVIDER_VIEW_ID = 13;
            this.context = ctx;
            this.items = data;
        }
        
        /**
         * Throws if the adapter was built with a null list.
         */
        @Override
        public final int getCount() {
            return this.items.size();
        }
        
        @Override
        public final Object getItem(final int position) {
            return this.items.get(position);
        }
        
        @Override
        public final long getItemId(final int position) {
            return position;
        }
        
        /**
         * Follows the view-holder pattern: a new row is built and its holder stored as the tag,
         * while a recycled row is fetched through the tag and only rebound.
         */
        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            // Nothing to recycle, so the row's views are built here.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                RelativeLayout itemView = new RelativeLayout(this.context);
                holder.logo = new ImageView(this.context);
                RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 24.0f), DensityUtil.dpToPx(this.context, 24.0f));
                logoLp.addRule(9, -1);
                logoLp.addRule(15, -1);
                logoLp.setMargins(DensityUtil.dpToPx(this.context, 15.0f), 0, DensityUtil.dpToPx(this.context, 12.0f), 0);
                holder.logo.setLayoutParams(logoLp);
                holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.logo.setId(this.LOGO_VIEW_ID);
                holder.bottomLine = new View(this.context);
                // Has no background, so it draws nothing; being 100dp wide, 1dp high and
                // vertically centred, it serves as an invisible middle line for the text views to
                // line up against.
                RelativeLayout.LayoutParams divLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 100.0f), DensityUtil.dpToPx(this.context, 1.0f));
                divLp.addRule(15);
                holder.bottomLine.setLayoutParams(divLp);
                holder.bottomLine.setId(this.DIVIDER_VIEW_ID);
                holder.name = new TextView(this.context);
                RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, -2);
                // The name sits to the right of the logo and above the centre anchor, so its
                // bottom edge rests on the row's middle.
                nameLp.addRule(1, this.LOGO_VIEW_ID);
                nameLp.addRule(2, this.DIVIDER_VIEW_ID);
                nameLp.setMargins(0, 0, 0, 0);
                holder.name.setTextColor(Color.parseColor("#333333"));
                holder.name.setTextSize(2, 14.0f);
                holder.name.setGravity(3);
                holder.name.setLayoutParams(nameLp);
                holder.name.setId(this.NAME_VIEW_ID);
                holder.tip = new TextView(this.context);
                RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(-2, -2);
                tipLp.addRule(1, this.LOGO_VIEW_ID);
                // The tip sits below the name with a 6dp gap, so the two text lines stack around
                // the middle of the row.
                tipLp.addRule(3, this.NAME_VIEW_ID);
                tipLp.setMargins(0, DensityUtil.dpToPx(this.context, 6.0f), 0, 0);
                holder.tip.setTextColor(Color.parseColor("#b6b6b6"));
                holder.tip.setTextSize(2, 12.0f);
                holder.tip.setGravity(3);
                holder.tip.setLayoutParams(tipLp);
                holder.price = new TextView(this.context);
                // A 70dp wide badge pinned to the right edge and vertically centred, with a 12dp
                // right margin.
                RelativeLayout.LayoutParams priceLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 70.0f), -2);
                priceLp.addRule(11, -1);
                priceLp.addRule(15, -1);
                priceLp.setMargins(0, 0, DensityUtil.dpToPx(this.context, 12.0f), 0);
                holder.price.setTextColor(Color.parseColor("#FFF29A"));
                holder.price.setTextSize(2, 12.0f);
                holder.price.setGravity(17);
                holder.price.setLayoutParams(priceLp);
                holder.price.setBackgroundDrawable(createDiscountBackground());
                // A 1dp separator pinned to the row's bottom edge; rows below one another
                // therefore show one line between them.
                holder.topLine = new View(this.context);
                RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(this.context, 1.0f));
                topLp.addRule(12, -1);
                holder.topLine.setLayoutParams(topLp);
                holder.topLine.setBackgroundColor(Color.parseColor("#dbdbdb"));
                itemView.addView(holder.logo);
                itemView.addView(holder.bottomLine);
                itemView.addView(holder.name);
                itemView.addView(holder.tip);
                itemView.addView(holder.price);
                itemView.addView(holder.topLine);
                // Binding for a newly built row; the recycled branch below repeats it.
                final SelectMeThod method = this.items.get(position);
                holder.logo.setImageDrawable(getLogoDrawable(method.methodid));
                holder.name.setText(getMethodName(method.methodid));
                holder.tip.setText(getMethodTip(method.methodid));
                // The discount is scaled by ten before formatting: 0.8 becomes 8.0, formatted as
                // "8", then followed by the discount suffix string.
                holder.price.setText(this.buildPriceSpan(formatDiscount(method.discount * 10.0, 1), SelectDialogManager.resourceManager.getString("thrird_center_dialog_discount")));
                // An exact compare with 1.0: only an undiscounted item hides the badge, and a
                // value like 0.999 still shows it (as "10").
                if (method.discount == 1.0) {
                    holder.price.setVisibility(8);
                }
                // The last row has no item below it, so its bottom separator is hidden.
                if (position == this.items.size() - 1) {
                    holder.topLine.setVisibility(8);
                }
                // Each row gets its own StateListDrawable, since one drawable instance cannot
                // serve as the background of several views.
                itemView.setBackgroundDrawable(createColorStateDrawable("#ffffff", "#ebebeb"));
                // AbsListView.LayoutParams because the direct parent is the GridView; the row is
                // full width and 60dp tall.
                itemView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dpToPx(this.context, 60.0f)));
                convertView = itemView;
                // Stored so that a recycled row can reach its child views later without looking
                // them up again.
                itemView.setTag(holder);
            }
            else {
                // Recycled rows reuse the views stored in the holder; only the content and
                // visibility change.
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                final SelectMeThod method = this.items.get(position);
                holder.logo.setImageDrawable(getLogoDrawable(method.methodid));
                holder.name.setText(getMethodName(method.methodid));
                holder.tip.setText(getMethodTip(method.methodid));
                holder.price.setText(this.buildPriceSpan(formatDiscount(method.discount * 10.0, 1), SelectDialogManager.resourceManager.getString("thrird_center_dialog_discount")));
                // Visibility is set both ways here because a recycled row may still carry a badge
                // hidden for an earlier, undiscounted item.
                holder.price.setVisibility((method.discount == 1.0) ? 8 : 0);
                // Likewise resets the separator, since a recycled row may previously have been the
                // last row with its line hidden.
                holder.topLine.setVisibility((position == this.items.size() - 1) ? 8 : 0);
            }
            return convertView;
        }
        
        /**
         * Builds and binds a row into the given holder just as the new-row branch of getView does,
         * except that the RelativeLayout uses ctx while its children use the adapter's context.
         */
        private View createItemView(final Context ctx, final ViewHolder holder, final int position) {
            RelativeLayout itemView = new RelativeLayout(ctx);
            holder.logo = new ImageView(this.context);
            RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 24.0f), DensityUtil.dpToPx(this.context, 24.0f));
            logoLp.addRule(9, -1);
            logoLp.addRule(15, -1);
            logoLp.setMargins(DensityUtil.dpToPx(this.context, 15.0f), 0, DensityUtil.dpToPx(this.context, 12.0f), 0);
            holder.logo.setLayoutParams(logoLp);
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.logo.setId(this.LOGO_VIEW_ID);
            holder.bottomLine = new View(this.context);
            RelativeLayout.LayoutParams divLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 100.0f), DensityUtil.dpToPx(this.context, 1.0f));
            divLp.addRule(15);
            holder.bottomLine.setLayoutParams(divLp);
            holder.bottomLine.setId(this.DIVIDER_VIEW_ID);
            holder.name = new TextView(this.context);
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, -2);
            nameLp.addRule(1, this.LOGO_VIEW_ID);
            nameLp.addRule(2, this.DIVIDER_VIEW_ID);
            nameLp.setMargins(0, 0, 0, 0);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.name.setTextSize(2, 14.0f);
            holder.name.setGravity(3);
            holder.name.setLayoutParams(nameLp);
            holder.name.setId(this.NAME_VIEW_ID);
            holder.tip = new TextView(this.context);
            RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(-2, -2);
            tipLp.addRule(1, this.LOGO_VIEW_ID);
            tipLp.addRule(3, this.NAME_VIEW_ID);
            nameLp.setMargins(0, DensityUtil.dpToPx(this.context, 6.0f), 0, 0);
            holder.tip.setTextColor(Color.parseColor("#b6b6b6"));
            holder.tip.setTextSize(2, 12.0f);
            holder.tip.setGravity(3);
            holder.tip.setLayoutParams(tipLp);
            holder.price = new TextView(this.context);
            RelativeLayout.LayoutParams priceLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 70.0f), -2);
            priceLp.addRule(11, -1);
            priceLp.addRule(15, -1);
            priceLp.setMargins(0, 0, DensityUtil.dpToPx(this.context, 12.0f), 0);
            holder.price.setTextColor(Color.parseColor("#FFF29A"));
            holder.price.setTextSize(2, 12.0f);
            holder.price.setGravity(17);
            holder.price.setLayoutParams(priceLp);
            holder.price.setBackgroundDrawable(createDiscountBackground());
            holder.topLine = new View(this.context);
            RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(this.context, 1.0f));
            topLp.addRule(12, -1);
            holder.topLine.setLayoutParams(topLp);
            holder.topLine.setBackgroundColor(Color.parseColor("#dbdbdb"));
            itemView.addView(holder.logo);
            itemView.addView(holder.bottomLine);
            itemView.addView(holder.name);
            itemView.addView(holder.tip);
            itemView.addView(holder.price);
            itemView.addView(holder.topLine);
            SelectMeThod method = this.items.get(position);
            holder.logo.setImageDrawable(getLogoDrawable(method.methodid));
            holder.name.setText(getMethodName(method.methodid));
            holder.tip.setText(getMethodTip(method.methodid));
            holder.price.setText(this.buildPriceSpan(formatDiscount(method.discount * 10.0, 1), SelectDialogManager.resourceManager.getString("thrird_center_dialog_discount")));
            if (method.discount == 1.0) {
                holder.price.setVisibility(8);
            }
            if (position == this.items.size() - 1) {
                holder.topLine.setVisibility(8);
            }
            itemView.setBackgroundDrawable(createColorStateDrawable("#ffffff", "#ebebeb"));
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dpToPx(this.context, 60.0f)));
            return itemView;
        }
        
        // Rounds to one decimal place and drops a trailing ".0"
        private static String formatDiscount(final double val, final int dec) {
            // Rounds half-up to one decimal place: 8.0 gives "8.0", 7.5 gives "7.5" and 7.25 gives
            // "7.3". The new BigDecimal(double) starts from the exact binary value, so ties that
            // are not exact in binary may round the other way.
            StringBuilder str = new StringBuilder().append(new BigDecimal(val).setScale(1, 4).toString());
            LogUtil.i("SelectDialog", " last = " + str.charAt(str.length() - 1));
            // With scale 1 the last character is the only decimal digit, so dropping two
            // characters removes ".0": "8.0" becomes "8" and "10.0" becomes "10".
            return (str.charAt(str.length() - 1) == '0') ? str.substring(0, str.length() - 2) : str.toString();
        }
        
        /**
         * Joins value and suffix into one string and styles the two parts by character ranges; for
         * "8" plus the suffix, index 0 to 1 is bold at 14dp and the rest is 10dp.
         */
        private SpannableString buildPriceSpan(final String value, final String suffix) {
            SpannableString span = new SpannableString(value + suffix);
            // The size span takes a pixel value, so the dp size is converted first; the
            // exclusive-exclusive flag keeps each span from growing over text inserted at its
            // edges.
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this.context, 14.0f)), 0, value.length(), 33);
            span.setSpan(new StyleSpan(1), 0, value.length(), 33);
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this.context, 10.0f)), value.length(), value.length() + suffix.length(), 33);
            return span;
        }

        /**
         * Holds the six child views of one row so that rebinding a recycled row does not need a
         * view lookup.
         */
        final class ViewHolder
        {
            public ImageView logo;
            public TextView name;
            public TextView tip;
            public TextView price;
            public View bottomLine;
            public View topLine;
        }
    }

}
