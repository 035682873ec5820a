/*
 * Builds the views for an exit confirmation and for a collapsible help screen, loading strings and
 * images by name through a ResourceManager set up for one Activity. getInstance keeps one cached
 * ExitDialog per Activity. The Dialog it holds is shared with ExitCancelListener, which dismisses
 * that Dialog and clears the field. createDialogView inflates a named layout and routes its button
 * clicks to an ExitListener. createHelpView stacks a back row over a list whose rows the inner
 * HelpAdapter builds and recycles. Every builder reads the activity and resourceManager fields, so
 * views can only come from an instance made by getInstance.
 */
package com.miriren.android.frame.ui.exitdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.ResourceIds;
import com.zalrivio.lib.utils.UiUtils;
import com.miriren.android.frame.ui.ExitListener;
import com.miriren.android.frame.ui.model.HelpItem;

import java.util.List;

public final class ExitDialog {
	/**
	 * Instance shared by all callers. getInstance replaces it whenever it is given a different
	 * Activity object, compared by reference.
	 */
	private static ExitDialog instance = null;
	private Activity activity = null;
	private ResourceManager resourceManager = null;
	/**
	 * Package-private so ExitCancelListener can dismiss it and set it to null, which means later
	 * reads can find null here.
	 */
	Dialog dialog = null;

	private ExitDialog() {
	}

	/**
	 * Both the string file and the drawable folder are registered under the same asset path and
	 * committed before any builder looks a name up.
	 */
	private ExitDialog(Activity paramActivity, Dialog paramDialog) {
		this.activity = paramActivity;
		this.resourceManager = new ResourceManager(this.activity);
		this.resourceManager.addStringPath("miriren/resouce", "string",
				"values.xml");
		this.resourceManager.addDrawablePath("miriren/resouce", "drawable");
		this.resourceManager.commit();

		this.dialog = paramDialog;
	}

	/**
	 * For the same Activity object this returns the cached instance and ignores paramDialog, so
	 * the earlier dialog stays until setDialog is called. A first call, or a call with any other
	 * Activity, builds a new instance with its own ResourceManager.
	 */
	public static ExitDialog getInstance(Activity paramActivity,
			Dialog paramDialog) {
		if (instance == null || instance.activity != paramActivity) {
			instance = new ExitDialog(paramActivity, paramDialog);
		}
		return instance;
	}

	/**
	 * Sets the dialog that the no-listener cancel path dismisses. This matters when getInstance
	 * handed back a cached instance with an older dialog.
	 */
	public final void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Puts the back row above the help list in one vertical layout. The nine-patch background set
	 * first is replaced at the end by a white GradientDrawable with corner radius 10 and a
	 * zero-width stroke, and that drawable is what the view shows.
	 */
	public final View createHelpView(String title)
	{
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		Drawable mBackground = resourceManager
				.getDrawable("centerdialog_bg.9.png");
		rootLayout.setBackgroundDrawable(mBackground);

		rootLayout.addView(createBackRow(title));
		rootLayout.addView(createHelpList());

		/********** background color setting **********/
		int strix = Color.parseColor("#ffffff");
		int bgcolor = Color.parseColor("#ffffff");
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(bgcolor);
		bg.setCornerRadius(10);
		bg.setStroke(0, strix);
		rootLayout.setBackgroundDrawable(bg);
		return rootLayout;
	}

	/**
	 * Inflates the layout and finds its views by name in the host app's package through
	 * ResourceIds, so the app must ship a layout and ids under these names. OK calls onExit and
	 * cancel calls onCancelExit on paramPayListener. Neither button dismisses the dialog here.
	 * With a null listener, cancel dismisses the stored dialog instead.
	 */
	public final View createDialogView(ExitListener paramPayListener) {
		View view = View.inflate(this.activity, ResourceIds
				.getResourceId(activity.getPackageName(), "layout", "dsky_exit_dialog"), null);
		TextView title = (TextView) view.findViewById(ResourceIds
				.getResourceId(activity.getPackageName(), "id", "dsky_exit_title"));
		title.setText(this.resourceManager.getString("pay_exit_tip"));
		TextView con  = (TextView) view.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "dsky_exit_context"));
		con.setText(this.resourceManager.getString("pay_exit_tip_content"));
		Button okButton = (Button)view.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_ok"));
		okButton.setText(this.resourceManager.getString("pay_exit_tip_ok"));
		okButton.setOnClickListener(new ExitOkListener(this, paramPayListener));
		Button cancelButton = (Button)view.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_cancel"));
		cancelButton.setText(this.resourceManager.getString("pay_exit_tip_cacel"));
		// Both listeners get this instance, so the cancel path can reach the dialog field when no
		// ExitListener is given.
		cancelButton.setOnClickListener(new ExitCancelListener(this, paramPayListener));
		return view;
	}

	/**
	 * Applies the same four texts and the same two listeners as createDialogView to a view that
	 * was inflated elsewhere. That view needs the same four ids.
	 */
	private void bindDialogView(View paramView,
			ExitListener paramPayListener) {
		TextView title = (TextView) paramView.findViewById(ResourceIds
				.getResourceId(activity.getPackageName(), "id", "dsky_exit_title"));
		title.setText(this.resourceManager.getString("pay_exit_tip"));
		TextView con  = (TextView) paramView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "dsky_exit_context"));
		con.setText(this.resourceManager.getString("pay_exit_tip_content"));
		Button okButton = (Button)paramView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_ok"));
		okButton.setText(this.resourceManager.getString("pay_exit_tip_ok"));
		okButton.setOnClickListener(new ExitOkListener(this, paramPayListener));
		Button cancelButton = (Button)paramView.findViewById(ResourceIds.getResourceId(activity.getPackageName(), "id", "dsky_exit_btn_cancel"));
		cancelButton.setText(this.resourceManager.getString("pay_exit_tip_cacel"));
		cancelButton.setOnClickListener(new ExitCancelListener(this, paramPayListener));
	}

	/**
	 * Builds a gray line one dp tall that spans the width minus side margins: 24 dp each side in
	 * landscape, 12 dp otherwise. The orientation is read once, at build time.
	 */
	private View createDivider() {
		View localView = new View(this.activity);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-1, UiUtils.dpToPx(this.activity, 1.0F));
		int i;
		if (isLandscape())
			i = UiUtils.dpToPx(this.activity, 24.0F);
		else
			i = UiUtils.dpToPx(this.activity, 12.0F);
		// Top and bottom margins stay 0, so only the sides are inset.
		localLayoutParams.setMargins(i, 0, i, 0);
		localView.setLayoutParams(localLayoutParams);
		// 分割线颜色
		localView.setBackgroundColor(Color.GRAY);
		return localView;
	}

	/**
	 * Builds a 50 dp header with 15 dp horizontal padding and a bold title. The bold comes from
	 * the paint's fake-bold flag, not from a typeface.
	 */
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
		// The title's position comes from these two RelativeLayout rules together with 13 dp above
		// and 12 dp below.
		localLayoutParams.addRule(12, -1);
		localLayoutParams.addRule(14);
		localLayoutParams.setMargins(0, UiUtils.dpToPx(this.activity, 13.0F), 0,
				UiUtils.dpToPx(this.activity, 12.0F));
		localRelativeLayout.addView(localTextView, localLayoutParams);
		return localRelativeLayout;
	}

	/**
	 * Lays out the exit message above a row of OK, a weighted spacer and cancel. The buttons use
	 * ButtonOkListener and ButtonCancelListener, so clicks go straight to the ExitListener and
	 * never touch the dialog field.
	 */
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
		
		
		// ok_btn and cancelButton share this one LayoutParams object, weight 1.0 each against the
		// spacer's 1.8, so a change made for one button applies to both.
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
		// This runs after setBackgroundColor, so the drawable replaces the color as the button's
		// background.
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
		// The outer column takes its background from UiUtils and has 15 dp side padding and 10 dp
		// bottom padding.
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
		
		 // These params replace the fixed 270 by 35 ones set earlier. The text gets 15 dp above
		 // and 30 dp below, and the button row gets a 50 dp height with 30 dp above and 15 dp
		 // below.
		 conView.setLayoutParams(param);
		 buttonLayout.setLayoutParams(param2);
		
		localLinearLayout.addView(conView);
		localLinearLayout.addView(buttonLayout);
		return localLinearLayout;
	}

	/**
	 * Returns a white rounded GradientDrawable with corner radius 10 and a zero-width stroke,
	 * matching the one createHelpView builds inline.
	 */
	private static Drawable createRoundedBackground() {
		int i = Color.parseColor("#ffffff");
		int j = Color.parseColor("#ffffff");
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setColor(j);
		localGradientDrawable.setCornerRadius(10);
		localGradientDrawable.setStroke(0, i);
		return localGradientDrawable;
	}

	/**
	 * Maps the two-attribute state set to paramString2, and both the one-attribute set and the
	 * empty set to paramString1. StateListDrawable uses the first set that matches, so the empty
	 * catch-all set has to stay last.
	 */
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

	/**
	 * Returns true only when the configuration's orientation equals 2. Both 1 and every other
	 * value give false.
	 */
	private boolean isLandscape() {
		int i = this.activity.getResources().getConfiguration().orientation;
		if (i == 2)
			return true;
		if (i == 1)
			return false;
		return false;
	}
	
   /**
    * Builds a 45 dp row. It holds a 30 dp square icon with 9 dp margins and the title with a 12 dp
    * bottom margin, both placed by RelativeLayout rules.
    */
   private View createBackRow(String backrowname)
 {
   RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
   localRelativeLayout1.setPadding(DensityUtil.dpToPx(this.activity, 15.0F), 0, DensityUtil.dpToPx(this.activity, 15.0F), 0);
   ImageView localImageView = new ImageView(this.activity);
   StateListDrawable localStateListDrawable = new StateListDrawable();
   Drawable localDrawable1 = this.resourceManager.getDrawable("icon_back.png");
   Drawable localDrawable2 = this.resourceManager.getDrawable("icon_back_press.png");
   // The two-attribute set shows the press image. The one-attribute set and the empty fallback,
   // added in that order, show the normal image.
   int[] arrayOfInt1 = { 16842919, 16842910 };
   localStateListDrawable.addState(arrayOfInt1, localDrawable2);
   int[] arrayOfInt2 = { 16842910 };
   localStateListDrawable.addState(arrayOfInt2, localDrawable1);
   int[] arrayOfInt3 = new int[0];
   localStateListDrawable.addState(arrayOfInt3, localDrawable1);
   localImageView.setImageDrawable(localStateListDrawable);
   TextView localTextView = new TextView(this.activity);
   localTextView.setText(backrowname);
   localTextView.setTextSize(2, 16.0F);
   localTextView.setTextColor(Color.parseColor("#333333"));
   ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, DensityUtil.dpToPx(this.activity, 45.0F));
   localRelativeLayout1.setLayoutParams(localLayoutParams);
   RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.activity, 30.0F), DensityUtil.dpToPx(this.activity, 30.0F));
   localLayoutParams1.addRule(9);
   localLayoutParams1.addRule(12);
   localLayoutParams1.setMargins(DensityUtil.dpToPx(this.activity, 9.0F), 0, 0, DensityUtil.dpToPx(this.activity, 9.0F));
   localRelativeLayout1.addView(localImageView, localLayoutParams1);
   RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
   localLayoutParams2.addRule(12);
   localLayoutParams2.addRule(14);
   localLayoutParams2.setMargins(0, 0, 0, DensityUtil.dpToPx(this.activity, 12.0F));
   localRelativeLayout1.addView(localTextView, localLayoutParams2);
   // An ExitCancelListener with no ExitListener, so tapping the icon dismisses the stored dialog
   // and sets the field to null.
   ExitCancelListener localExitCancelListener = new ExitCancelListener(this);
   localImageView.setOnClickListener(localExitCancelListener);
   Drawable localDrawable3 = this.resourceManager.getDrawable("centerdialog_bg.9.png");
   localRelativeLayout1.setBackgroundDrawable(localDrawable3);
    return localRelativeLayout1;
 }

	/**
	 * Builds a list with 12 dp top and bottom margins and 15 dp side margins. The seven title keys
	 * and seven content keys form parallel arrays, so the title at index n pairs with the content
	 * at index n and the adapter shows seven rows.
	 */
	private View createHelpList()
	{

		ListView listView = new ListView(activity);
		LinearLayout.LayoutParams listparentlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int top = DensityUtil.dpToPx(activity, 12);
		int left = DensityUtil.dpToPx(activity, 15);
		listparentlp.setMargins(left, top, left, top);
		listView.setLayoutParams(listparentlp);

		String[] titles = {
				resourceManager.getString("payment_game_help_one"),
				resourceManager.getString("payment_game_help_two"),
				resourceManager.getString("payment_game_help_three"),
				resourceManager.getString("payment_game_help_four"),
				resourceManager.getString("payment_game_help_five"),
				resourceManager.getString("payment_game_help_six"),
				resourceManager.getString("payment_game_help_seven") };
		String[] contents = {
				resourceManager.getString("payment_game_help_content_one"),
				resourceManager.getString("payment_game_help_content_two"),
				resourceManager.getString("payment_game_help_content_three"),
				resourceManager.getString("payment_game_help_content_four"),
				resourceManager.getString("payment_game_help_content_five"),
				resourceManager.getString("payment_game_help_content_six"),
				resourceManager.getString("payment_game_help_content_seven") };
		HelpAdapter adp = new HelpAdapter(activity, titles, contents);
		// The footer is added before setAdapter because older platform versions reject a footer
		// added afterwards.
		listView.addFooterView(createCallRow());

		listView.setAdapter(adp);
		// The #00000000 selector is fully transparent, so a pressed row shows no highlight. The
		// #dbdbdb divider is drawn 1 pixel tall between rows.
		listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));

		listView.setDivider(createDividerDrawable());
		listView.setDividerHeight(1);
		return listView;
	}

	// 联系电话布局
	private View createCallRow()
	{
		TextView phonenumstext = new TextView(activity);
		phonenumstext.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(activity,
						20)));
		phonenumstext.setTextColor(Color.parseColor("#333333"));
		phonenumstext.setText(resourceManager.getString("payment_game_help_call"));
		phonenumstext.setGravity(5);
		// Linkify turns phone numbers found in the loaded text into tappable links, and text
		// without a number stays plain.
		Linkify.addLinks(phonenumstext, Linkify.PHONE_NUMBERS);
		LinearLayout callrow = new LinearLayout(activity);
		callrow.setGravity(Gravity.RIGHT);
		callrow.setOrientation(LinearLayout.HORIZONTAL);
		callrow.addView(phonenumstext);
		return callrow;
	}

	// 分割线
	private static Drawable createDividerDrawable()
	{
		int linecolor = Color.parseColor("#dbdbdb");
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(linecolor);
		return gradientDrawable;
	}

	/**
	 * Loads the same drawable name twice. The first drawable is shown as is. The second gets the
	 * fixed ColorMatrixColorFilter. Both are passed to TouchIconListener together with the icon,
	 * which also receives id 1550.
	 */
	void bindIcon(ImageView icon, String res)
	{
		StateListDrawable stateIcon = new StateListDrawable();
		Drawable downIcon = resourceManager.getDrawable(res);
		Drawable upIcon = resourceManager.getDrawable(res);
		icon.setId(1550);
		float[] type = new float[] { 0, 0, 0, 0, 170, 0, 0, 0, 0, 170, 0, 0, 0, 0, 170, 0, 0, 0, 1, 0 };
		upIcon.setColorFilter(new ColorMatrixColorFilter(type));
		icon.setImageDrawable(downIcon);
		icon.setOnTouchListener(new TouchIconListener(this,icon,upIcon, downIcon));

	}
	
	/**
	 * Adapter over parallel title and content arrays. getCount, getItem and getView all index
	 * titles, so contents must be at least as long as titles.
	 */
	final class HelpAdapter extends BaseAdapter
	{

		private Context context = null;
		private List<HelpItem> items = null;

		public HelpAdapter(Context context, String[] titles, String[] contents)
		{
			this.context = context;
			this.titles = titles;
			this.contents = contents;
		}

		private HelpAdapter(Context context, List<HelpItem> items)
		{
			this.context = context;
			this.items = items;
		}

		private String[] titles = null;
		private String[] contents = null;

		@Override
		public int getCount()
		{
			// Row count equals the number of titles, for example 7 for the array built in
			// createHelpList.
			return titles.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the title string at that position, not a HelpItem.
			return titles[position];
		}

		@Override
		public long getItemId(int position)
		{
			// The position itself serves as the row id.
			return position;
		}

		/**
		 * Keeps a row's views so that a recycled row can be rebound without searching its view
		 * tree. It is stored as the row's tag.
		 */
		final class ViewHolder
		{
			public ImageView icon;
			public TextView title;
			public TextView content;
			public View line;
			public View spacer;
		}

		/**
		 * A null convertView gets a newly built row with its holder stored as the tag. A recycled
		 * one reuses the holder from its tag. The line and the content start hidden, so a new row
		 * shows only its title and icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{

				holder = new ViewHolder();
				LinearLayout itemConentLayout = new LinearLayout(context);
				itemConentLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				itemConentLayout.setOrientation(LinearLayout.VERTICAL);

				LinearLayout itemhead = createRow(holder);

				holder.content = new TextView(context);
				holder.line = new View(context);
				holder.line.setVisibility(View.GONE);
				holder.content.setVisibility(View.GONE);

				holder.line.setBackgroundDrawable(resourceManager
						.getDrawable("help_line.png"));
				// The separator is 1 dp tall with 8 dp side margins.
				LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						DensityUtil.dpToPx(activity, 1));
				linparams.setMargins(DensityUtil.dpToPx(activity, 8), 0,
						DensityUtil.dpToPx(activity, 8), 0);
				holder.line.setLayoutParams(linparams);


				holder.spacer = new View(context);
				holder.spacer.setBackgroundColor(Color.parseColor("#00000000"));
				holder.spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(activity, 8)));

				holder.content.setTextColor(Color.parseColor("#767676"));
				holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.content.setPadding(DensityUtil.dpToPx(activity, 8), DensityUtil.dpToPx(activity, 8), DensityUtil.dpToPx(activity, 8), DensityUtil.dpToPx(activity, 16));

				itemConentLayout.addView(itemhead);
				itemConentLayout.addView(holder.line);
				itemConentLayout.addView(holder.content);
				itemConentLayout.setBackgroundDrawable(resourceManager.getDrawable("help_bg.9.png"));

				LinearLayout rootLayout = new LinearLayout(context);
				// The outer layout carries AbsListView.LayoutParams, the type ListView uses for
				// its child rows.
				rootLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
				rootLayout.setOrientation(LinearLayout.VERTICAL);
				rootLayout.addView(itemConentLayout);
				convertView = rootLayout;
				convertView.setTag(holder);
				convertView.setBackgroundColor(0);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Text is rebound on every call because a recycled row may have shown another
			// position. When items is set, its title and content overwrite the array text.
			holder.title.setText(titles[position]);
			holder.content.setText(contents[position]);

			if (items != null)
			{
				holder.title.setText(items.get(position).title);
				holder.content.setText(items.get(position).content);
			}
			// A new toggle listener is built on each bind for this row's content, line and icon,
			// and it is set on both the icon and the whole row.
			ItemToggleListener toggleListener = new ItemToggleListener(
					ExitDialog.this, holder.content, holder.line, holder.icon);
			holder.icon.setOnClickListener(toggleListener);
			convertView.setOnClickListener(toggleListener);
			return convertView;
		}

		/**
		 * Builds the header line: the title first, 40 dp tall with weight 0.2 and 8 dp side
		 * padding, then the centered icon with weight 1.0, placed in the order they are added.
		 */
		private LinearLayout createRow(ViewHolder holder)
		{
			LinearLayout mTitle = new LinearLayout(context);

			mTitle.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mTitle.setGravity(Gravity.CENTER_VERTICAL);
			holder.icon = new ImageView(context);
			holder.title = new TextView(context);

			LinearLayout.LayoutParams recodeparams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
			recodeparams.gravity = Gravity.RIGHT;
			holder.icon.setLayoutParams(recodeparams);
			holder.icon.setScaleType(ImageView.ScaleType.CENTER);
			// bindIcon sets the image and the touch listener, and also gives the icon its id.
			bindIcon(holder.icon, "list_down_normal.png");

			holder.title.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					DensityUtil.dpToPx(activity, 40), 0.2f));
			holder.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			holder.title.setTextColor(Color.parseColor("#333333"));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.title.setPadding(DensityUtil.dpToPx(activity, 8),
					DensityUtil.dpToPx(activity, 3),
					DensityUtil.dpToPx(activity, 8),
					DensityUtil.dpToPx(activity, 3));
			mTitle.addView(holder.title);
			mTitle.addView(holder.icon);
			return mTitle;
		}
	}
}
