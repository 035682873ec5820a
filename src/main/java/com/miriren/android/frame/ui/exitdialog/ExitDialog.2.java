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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.miriren.android.frame.ui.model.HelpItem;

import java.util.List;

public final class ExitDialog
{
	private static ExitDialog instance = null;
	
	private Activity activity = null;
	
	ResourceManager resourceManager = null;
	
	Dialog dialog = null;
	
	private ExitDialog()
	{
	}
	
	private ExitDialog(Activity activity, Dialog dialog)
	{
		this.activity = activity;
		this.resourceManager = new ResourceManager(this.activity);
		this.resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		this.resourceManager.addDrawablePath("miriren/resouce", "drawable");
		this.resourceManager.commit();
		this.dialog = dialog;
	}

	public static ExitDialog getInstance(Activity activity, Dialog dialog)
	{
		if (instance == null)
		{
			instance = new ExitDialog(activity, dialog);
		}
		return instance;
	}

	public final void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final View createTitleBar(String title)
	{
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		Drawable mBackground = resourceManager
				.getDrawable("centerdialog_bg.9.png");
		rootLayout.setBackgroundDrawable(mBackground);

		RelativeLayout backrow = new RelativeLayout(activity);
		backrow.setPadding(DensityUtil.dpToPx(activity, 15), 0, DensityUtil.dpToPx(activity, 15), 0);
		ImageView backimg = new ImageView(activity);
		StateListDrawable sda = new StateListDrawable();
		Drawable normal = resourceManager.getDrawable("icon_back.png");
		Drawable pressed = resourceManager.getDrawable("icon_back_press.png");
		sda.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		sda.addState(new int[] { android.R.attr.state_enabled }, normal);
		sda.addState(new int[] {}, normal);
		backimg.setImageDrawable(sda);
		TextView textView = new TextView(activity);
		textView.setText(title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.parseColor("#333333"));

		backrow.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(activity, 45)));

		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(activity, 30), DensityUtil.dpToPx(activity, 30));
		rllp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rllp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rllp2.setMargins(DensityUtil.dpToPx(activity, 9), 0, 0, DensityUtil.dpToPx(activity, 9));
		backrow.addView(backimg, rllp2);

		RelativeLayout.LayoutParams rllp4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rllp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rllp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rllp4.setMargins(0, 0, 0, DensityUtil.dpToPx(activity, 12));
		backrow.addView(textView, rllp4);
		backimg.setOnClickListener(new ExitCancelListener(this));
		backrow.setBackgroundDrawable(resourceManager.getDrawable("centerdialog_bg.9.png"));
		rootLayout.addView(backrow);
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
		TextView phonenumstext = new TextView(activity);
		phonenumstext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(activity, 20)));
		phonenumstext.setTextColor(Color.parseColor("#333333"));
		phonenumstext.setText(resourceManager.getString("payment_game_help_call"));
		phonenumstext.setGravity(5);
		Linkify.addLinks(phonenumstext, Linkify.PHONE_NUMBERS);
		LinearLayout footer = new LinearLayout(activity);
		footer.setGravity(Gravity.RIGHT);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.addView(phonenumstext);
		listView.addFooterView(footer);

		listView.setAdapter(adp);
		listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));

		int linecolor = Color.parseColor("#dbdbdb");
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(linecolor);
		listView.setDivider(gradientDrawable);
		listView.setDividerHeight(1);

		rootLayout.addView(listView);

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
	
   private View createBackRow(String backrowname)
 {
   RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
   localRelativeLayout1.setPadding(DensityUtil.dpToPx(this.activity, 15.0F), 0, DensityUtil.dpToPx(this.activity, 15.0F), 0);
   ImageView localImageView = new ImageView(this.activity);
   StateListDrawable localStateListDrawable = new StateListDrawable();
   Drawable localDrawable1 = this.resourceManager.getDrawable("icon_back.png");
   Drawable localDrawable2 = this.resourceManager.getDrawable("icon_back_press.png");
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
   ExitCancelListener localExitCancelListener = new ExitCancelListener(this);
   localImageView.setOnClickListener(localExitCancelListener);
   Drawable localDrawable3 = this.resourceManager.getDrawable("centerdialog_bg.9.png");
   localRelativeLayout1.setBackgroundDrawable(localDrawable3);
    return localRelativeLayout1;
 }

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
		TextView phonenumstext = new TextView(activity);
		phonenumstext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(activity, 20)));
		phonenumstext.setTextColor(Color.parseColor("#333333"));
		phonenumstext.setText(resourceManager.getString("payment_game_help_call"));
		phonenumstext.setGravity(5);
		Linkify.addLinks(phonenumstext, Linkify.PHONE_NUMBERS);
		LinearLayout footer = new LinearLayout(activity);
		footer.setGravity(Gravity.RIGHT);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.addView(phonenumstext);
		listView.addFooterView(footer);

		listView.setAdapter(adp);
		listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));

		int linecolor = Color.parseColor("#dbdbdb");
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(linecolor);
		listView.setDivider(gradientDrawable);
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
		Linkify.addLinks(phonenumstext, Linkify.PHONE_NUMBERS);
		LinearLayout callrow = new LinearLayout(activity);
		callrow.setGravity(Gravity.RIGHT);
		callrow.setOrientation(LinearLayout.HORIZONTAL);
		callrow.addView(phonenumstext);
		return callrow;
	}

	private static Drawable createRoundedBackground()
	{
		int strix = Color.parseColor("#ffffff");
		int bgcolor = Color.parseColor("#ffffff");
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(bgcolor);
		bg.setCornerRadius(10);
		bg.setStroke(0, strix);
		return bg;
	}

	// 分割线
	private static Drawable createDividerDrawable()
	{
		int linecolor = Color.parseColor("#dbdbdb");
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(linecolor);
		return gradientDrawable;
	}

	// 图标布局
	private StateListDrawable createStateDrawable(String normals,
			String pressed)
	{
		StateListDrawable sda = new StateListDrawable();
		Drawable normal = resourceManager.getDrawable(normals);
		Drawable pressedIcon = resourceManager.getDrawable(pressed);
		sda.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedIcon);
		sda.addState(new int[] { android.R.attr.state_enabled }, normal);
		sda.addState(new int[] {}, normal);
		return sda;
	}

	// 将dp转换px
	private int dpToPx(float dps)
	{
		return DensityUtil.dpToPx(activity, dps);
	}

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
			return titles.length;
		}

		@Override
		public Object getItem(int position)
		{
			return titles[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		final class ViewHolder
		{
			public ImageView icon;
			public TextView title;
			public TextView content;
			public View line;
			public View spacer;
		}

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
				itemConentLayout.addView(holder.content);
				itemConentLayout.setBackgroundDrawable(resourceManager.getDrawable("help_bg.9.png"));

				LinearLayout rootLayout = new LinearLayout(context);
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

			holder.title.setText(titles[position]);
			holder.content.setText(contents[position]);

			if (items != null)
			{
				holder.title.setText(items.get(position).title);
				holder.content.setText(items.get(position).content);
			}
			ItemToggleListener toggleListener = new ItemToggleListener(
					ExitDialog.this, holder.content, holder.line, holder.icon);
			holder.icon.setOnClickListener(toggleListener);
			convertView.setOnClickListener(toggleListener);
			return convertView;
		}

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
