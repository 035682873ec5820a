/*
 * Builds a share dialog that sits at the bottom of the screen, entirely in code: a horizontally
 * scrolling row of platform entries above a cancel label. Callers register a ShareViewListener and
 * pass ShareItem lists to addShareItem. Each item becomes an ItemView whose tag holds the item,
 * and clicking it hands that item to onShare; the cancel label calls onCancel. The listener is
 * read at click time, so it can be set before or after items are added. Drawables, the cancel
 * string and the window animation are looked up by resource name in the host package at runtime.
 */
package com.ixlavik.zenvidex.base.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ShareView extends Dialog {
	/**
	 * Kept so addShareItem can create item views and convert dp to pixels after construction.
	 */
	private Context mContext;
	/**
	 * Horizontal row (the LinearLayout default orientation) that receives one ItemView per added
	 * ShareItem.
	 */
	private LinearLayout mShareItemListView;
	ShareViewListener mShareViewListener;

	@SuppressLint("NewApi")
	public ShareView(Context context, int theme) {
		super(context, theme);
		this.mContext = context;

		RelativeLayout rl = new RelativeLayout(context);
		// The root holds the scroller on top and the cancel label below it.
		setContentView(rl, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		HorizontalScrollView hsv = new HorizontalScrollView(context);
		// The scroller's hash code serves as its view id only so that the cancel label's BELOW
		// rule can refer to it.
		int hsvId = hsv.hashCode();
		hsv.setId(hsvId);
		// getIdentifier finds the drawable by name in the app's own package and returns 0 when no
		// such name exists.
		hsv.setBackgroundResource(context.getResources().getIdentifier("ledou_share_corners_bg", "drawable", context.getPackageName()));

		RelativeLayout.LayoutParams hsvLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins of 10dp on the left, top and right; the bottom stays 0, so the cancel label's
		// top margin sets the gap between them.
		hsvLParams.setMargins(dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10), 0);
		rl.addView(hsv, hsvLParams);

		mShareItemListView = new LinearLayout(context);

		FrameLayout.LayoutParams llLParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		llLParams.setMargins(dpToPx(context, 20), dpToPx(context, 20), dpToPx(context, 20), dpToPx(context, 20));
		// The row sits 20dp inside the scroller on every side.
		hsv.addView(mShareItemListView, llLParams);

		int padding = dpToPx(context, 10);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(20);
		textView.setText(context.getResources().getString(
				context.getResources().getIdentifier("ledou_share_cancel", "string", context.getPackageName())));
		textView.setTextColor(Color.parseColor("#1E90FF"));
		textView.setPadding(padding, padding, padding, padding);
		textView.setBackgroundResource(context.getResources().getIdentifier("ledou_share_corners_bg", "drawable", context.getPackageName()));

		RelativeLayout.LayoutParams invM2textViewLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		invM2textViewLParams.setMargins(padding, padding, padding, padding);
		invM2textViewLParams.addRule(RelativeLayout.BELOW, hsvId);
		// Clicking cancel only notifies the listener; nothing in this class dismisses the dialog,
		// so closing it is up to onCancel.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mShareViewListener != null) {
					mShareViewListener.onCancel();
				}
			}
		});
		rl.addView(textView, invM2textViewLParams);

		Window mWindow = getWindow();
		// The attributes are edited and then written back with setAttributes, so that the
		// full-width, wrap-height size takes effect on the window.
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setWindowAnimations(context.getResources().getIdentifier("Animation.ShareView", "style", context.getPackageName()));
		// Anchors the dialog to the bottom edge and centres it horizontally.
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mWindow.setAttributes(lp);
	}

	public void setShareViewListener(ShareViewListener l) {
		mShareViewListener = l;
	}

	/**
	 * Appends one ItemView per entry rather than replacing the row, so passing the same list twice
	 * shows every entry twice. An empty list adds nothing.
	 */
	public void addShareItem(ArrayList<ShareItem> items) {
		for (final ShareItem item : items) {
			ItemView iv = new ItemView(mContext);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setImage(item.getSharePlatformIconResId());
			iv.setText(item.getSharePlatformName());
			// Every item, the first included, gets a 20dp left margin and no right margin.
			lParams.setMargins(dpToPx(mContext, 20), 0, 0, 0);
			
			mShareItemListView.addView(iv, lParams);
			// The item is stored as the view's tag and read back in onClick, so the handler
			// reaches the item through the clicked view.
			iv.setTag(item);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShareItem item = (ShareItem)arg0.getTag();
					if (null != mShareViewListener) {
						mShareViewListener.onShare(item);
					}
				}
			});
		}
	}

	/**
	 * A cell with the icon on top and its caption centred below it.
	 */
	public static class ItemView extends RelativeLayout {
		private ImageView imageView;
		private TextView textView;

		/**
		 * Only this constructor creates the image and text children; setImage and setText depend
		 * on those children existing.
		 */
		public ItemView(Context context) {
			super(context);
			imageView = new ImageView(context);
			// The image's hash code is used as its id so the caption's BELOW rule can refer to it.
			int imageViewId = imageView.hashCode();
			imageView.setId(imageViewId);
			LayoutParams ivLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			ivLParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			
			addView(imageView, ivLParams);

			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.BLACK);
			LayoutParams tvLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvLParams.addRule(RelativeLayout.BELOW, imageViewId);
			tvLParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			// Leaves an 8dp gap between the icon and the caption.
			tvLParams.setMargins(0, dpToPx(context, 8), 0, 0);
			addView(textView, tvLParams);
		}

		public ItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public void setImage(int imageId) {
			imageView.setImageResource(imageId);
		}

		public void setText(String t) {
			textView.setText(t);
		}
	}

	/**
	 * Plain holder for one share target: a platform code, an icon resource id and a display name.
	 * The dialog reads only the icon and the name. sharePlatform travels with the item back to
	 * onShare, where it can be compared against the constants 1 to 4.
	 */
	public static class ShareItem {
		public static final int WECAHT_FRIENDS = 1;
		public static final int WECAHT_TIMELINE = 2;
		public static final int QQ = 3;
		public static final int WEIBO = 4;
		public int sharePlatform;
		public int sharePlatformIconResId;
		public String sharePlatformName;

		public String getSharePlatformName() {
			return sharePlatformName;
		}

		public void setSharePlatformName(String sharePlatformName) {
			this.sharePlatformName = sharePlatformName;
		}

		public int getSharePlatformIconResId() {
			return sharePlatformIconResId;
		}

		public void setSharePlatformIconResId(int sharePlatformIconResId) {
			this.sharePlatformIconResId = sharePlatformIconResId;
		}

		public int getSharePlatform() {
			return sharePlatform;
		}

		public void setSharePlatform(int sharePlatform) {
			this.sharePlatform = sharePlatform;
		}
	}

	/**
	 * Converts dp to pixels using the display density, rounding to the nearest pixel by adding 0.5
	 * before truncating. At density 2.625, 20dp gives 52.5 + 0.5 = 53. At density 1.5, 10dp gives
	 * 15.5, which truncates to 15.
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		int px = (int) (dp * density + 0.5f);
		return px;
	}

	/**
	 * Callback for the dialog's two user actions; onShare receives the ShareItem taken from the
	 * clicked view's tag.
	 */
	public interface ShareViewListener {
		public void onCancel();
		public void onShare(ShareItem shareItem);
	}
}
