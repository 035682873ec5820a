/*
 * Builds a full-screen transparent dialog window whose panel holds a title bar with optional close
 * and back buttons, a thin divider, a content area and a footer, all created in code from images
 * that the ResourceManager supplies. Both constructors store the button flags and panel size, then
 * call init, which styles the window, builds the views and attaches default click listeners for
 * whichever buttons are enabled. The setters then change the title, button visibility and
 * listeners on those same views, and each returns this so calls can be chained. The protected
 * layouts let subclasses add their own views.
 */
package com.zalrivio.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.DialogCallbacks;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DrawableUtil;

/**
 * Passes itself to each click listener object it creates, so those listeners get a reference back
 * to this dialog.
 */
public class BaseDialog extends Dialog implements DialogCallbacks {

	private static final String TAG = "BaseDialog";

	/**
	 * Filled from DensityUtil.isPad at the start of init.
	 */
	private boolean isPad;

	/**
	 * Edge length in dp of the square close and back buttons; it is converted with
	 * DensityUtil.dpToPx wherever a button is sized.
	 */
	private static final int CLOSE_ICON_SIZE = 30;

	private RelativeLayout root;
	protected RelativeLayout titleBar;
	protected RelativeLayout contentArea;
	protected RelativeLayout footerArea;
	protected RelativeLayout dialogBody;
	private Button closeButton;
	private Button backButton;
	private TextView titleView;
	private String title;
	/**
	 * Listeners supplied by the caller; while closedListener is non-null, setClosed(true) leaves
	 * it attached instead of installing a DismissClickListener, and backedListener works the same
	 * way in setBacked.
	 */
	View.OnClickListener closedListener;
	View.OnClickListener backedListener;
	/**
	 * Read only while the views are being built, to pick visibility and default listeners; after
	 * construction they change through setClosed and setBacked, which also update the buttons.
	 */
	private boolean closed;
	private boolean backed;
	private Context context;

	/**
	 * Passed unchanged to the panel's RelativeLayout.LayoutParams, so they are pixel sizes or the
	 * MATCH_PARENT/WRAP_CONTENT constants.
	 */
	private int width;
	private int height;

	private ResourceManager resourceManager;

	public BaseDialog(Context context, ResourceManager mResourceManager, int width, int height) {
		// Both constructors use the platform Theme_Panel style; init comes last because it reads
		// every field assigned above it.
		super(context, android.R.style.Theme_Panel);
		this.context = context;
		this.closed = false;
		this.backed = false;
		this.width = width;
		this.height = height;
		this.resourceManager = mResourceManager;
		init();

	}

	public BaseDialog(Context context, ResourceManager mResourceManager, boolean closed, boolean backed, int width,
			int height) {
		// Same as the first constructor, except that the caller decides at the start whether the
		// close and back buttons are shown.
		super(context, android.R.style.Theme_Panel);
		this.context = context;
		this.closed = closed;
		this.backed = backed;
		this.width = width;
		this.height = height;
		this.resourceManager = mResourceManager;
		init();
	}


	/**
	 * Looks up the alertDialogTheme attribute in the context's current theme, following
	 * references; resourceId stays 0 when the attribute resolves to no resource.
	 */
	private static int resolveAlertDialogTheme(Context context) {
		final TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
		return outValue.resourceId;
	}



	/**
     * Applies the window's input mode, dim and outside-touch behaviour.
     */
	private void applyWindowStyle() {
		// FLAG_DIM_BEHIND is what makes dimAmount take effect; 0.60 darkens the screen behind the
		// window by 60 percent, while alpha 1.0 keeps the dialog itself fully opaque.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		final WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1.0f;
		params.dimAmount = 0.60f;
		window.setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

    /**
     * Stores the text and shows it at once; titleView exists from the constructor on, so this can
     * be called any time after construction, and a null title shows empty text.
     */
    public BaseDialog setTitle(String title) {
		this.title = title;
		titleView.setText(this.title);
		return this;
	}


    /**
     * Runs in three stages whose order matters: window settings, then the view tree, then
     * listeners, which need the buttons to exist already.
     */
    private void init() {
        isPad = DensityUtil.isPad(context);

        this.setCanceledOnTouchOutside(false);

		final Window window = getWindow();

		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields placed in
		// contentArea stay visible.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.60f;
        window.setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        root = new RelativeLayout(context);
        WindowManager.LayoutParams rootLayoutParams =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
        // The root fills the whole window, transparent and with centred gravity, so only the panel
        // added to it is visible on screen.
        this.setContentView(root, rootLayoutParams);

        root.setBackgroundColor(Color.parseColor("#00000000"));
        root.setGravity(Gravity.CENTER);

        dialogBody = new RelativeLayout(context);
        // The panel uses the constructor's width and height directly and is pinned to the root's
        // left and bottom edges.
        RelativeLayout.LayoutParams dialogBodyLayoutParams = new RelativeLayout.LayoutParams(width, height);
        dialogBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialogBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Drawable dialogBg = resourceManager.getDrawable("center_dialog_bg.9.png");
        dialogBody.setBackgroundDrawable(dialogBg);
        root.addView(dialogBody, dialogBodyLayoutParams);

        // title bar
        titleBar = new RelativeLayout(context);
        // Ids 1 and 2 give titleBar and titleLine handles for the BELOW rules further down; they
        // only need to differ from each other inside dialogBody.
        titleBar.setId(1);
        RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 10dp above and below the title bar; the bar's own height comes from its tallest child,
        // either a 30dp button or the title text.
        titleBarLayoutParams.topMargin = DensityUtil.dpToPx(context, 10);
        titleBarLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 10);
        dialogBody.addView(titleBar, titleBarLayoutParams);

        closeButton = new Button(context);
        StateListDrawable closeButtonDrawable = DrawableUtil.newPressedSelector(resourceManager.getDrawable("center_dialog_close_normal.png"),
                resourceManager.getDrawable("center_dialog_close_press.png"));
        closeButton.setBackgroundDrawable(closeButtonDrawable);
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE),
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE));
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.rightMargin = DensityUtil.dpToPx(context, 15);
        titleBar.addView(closeButton, closeButtonLayoutParams);

        // A hidden button is GONE, so it takes no space, but it stays in the tree so setClosed can
        // show it later.
        if (closed) {
			closeButton.setVisibility(View.VISIBLE);
		}
        else {
			closeButton.setVisibility(View.GONE);
		}


		RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.WRAP_CONTENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Padding of 30dp on the left and 60dp on the right keeps the centred single-line title
        // clear of the buttons at either end.
        titleView.setPadding(DensityUtil.dpToPx(context, 30), 0, DensityUtil.dpToPx(context, 60), 0);
        titleBar.addView(titleView, titleViewLayoutParams);
  	    // Applies a title stored by setTitle if one exists when the views are built.
  	    if (title != null) {
  	    	titleView.setText(title);
  	    }

		backButton = new Button(context);
		StateListDrawable backButtonDrawable = DrawableUtil.newPressedSelector(resourceManager.getDrawable("dec_rd_back_normal.png"),
				resourceManager.getDrawable("dec_rd_back_press.png"));
		backButton.setBackgroundDrawable(backButtonDrawable);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE),
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE));
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonLayoutParams.leftMargin = DensityUtil.dpToPx(context, 15);
        titleBar.addView(backButton, backButtonLayoutParams);

		// Same visibility rule as the close button, driven by the backed flag.
		if (backed) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}


		// A 1dp divider directly under the title bar, inset 12dp from each side of the panel.
		View titleLine = new View(context);
		titleLine.setId(2);
		titleLine.setBackgroundColor(Color.parseColor("#CDC5BF"));
        RelativeLayout.LayoutParams titleLineLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 1));
        titleLineLayoutParams.leftMargin = DensityUtil.dpToPx(context, 12);
        titleLineLayoutParams.rightMargin = DensityUtil.dpToPx(context, 12);
        titleLineLayoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        dialogBody.addView(titleLine, titleLineLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Content fills everything below the divider down to the panel's bottom edge.
        contentLayoutParams.addRule(RelativeLayout.BELOW, titleLine.getId());
        contentArea = new RelativeLayout(context);
        dialogBody.addView(contentArea, contentLayoutParams);

        // footerArea
        RelativeLayout.LayoutParams footerAreaLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The footer is pinned to the bottom and added after contentArea, so it is drawn on top of
        // the lower part of the content.
        footerAreaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerArea = new RelativeLayout(context);
        footerArea.setBackgroundColor(Color.parseColor("#00000000"));
        dialogBody.addView(footerArea, footerAreaLayoutParams);

        // Only enabled buttons get a default listener; a disabled button gets one later from
        // setClosed or setBacked.
        if (closed) {
        	closeButton.setOnClickListener(new DismissClickListener(this));
        }
        if (backed) {
        	backButton.setOnClickListener(new SecondaryClickListener(this));
        }
	}

	@Override
	public void show() {
		super.show();

	}




	/**
	 * Attaches the default listeners for the enabled buttons again, replacing any listener the
	 * caller set on them.
	 */
	private void bindButtonListeners() {
        if (closed) {
        	closeButton.setOnClickListener(new DismissClickListener(this));
        }
        if (backed) {
        	backButton.setOnClickListener(new SecondaryClickListener(this));
        }
	}

	/**
	 * Replaces the close button's listener whatever the closed flag is, so a hidden button stays
	 * hidden; passing null also clears closedListener, which lets a later setClosed(true) install
	 * the default again.
	 */
	public BaseDialog setOnClosedListener(View.OnClickListener closedListener) {
		this.closedListener = closedListener;
		closeButton.setOnClickListener(this.closedListener);

		return this;
	}

	/**
	 * Same as setOnClosedListener, for the back button and backedListener.
	 */
	public BaseDialog setOnBackedListener(View.OnClickListener backedListener) {
		this.backedListener = backedListener;
		backButton.setOnClickListener(this.backedListener);
		return this;
	}

	/**
	 * Showing the button installs the default listener only when no caller listener is stored; for
	 * example, setOnClosedListener(l), setClosed(false), setClosed(true) leaves l attached. Hiding
	 * the button keeps its listener.
	 */
	public BaseDialog setClosed(boolean closed) {
		this.closed = closed;
		if (closed) {
			closeButton.setVisibility(View.VISIBLE);
			if (closedListener == null) {
				closeButton.setOnClickListener(new DismissClickListener(this));
			}
		}
		else {
			closeButton.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Mirrors setClosed for the back button, keeping a stored backedListener.
	 */
	public BaseDialog setBacked(boolean backed) {
		this.backed = backed;
		if (backed) {
			backButton.setVisibility(View.VISIBLE);
			if (backedListener == null) {
				backButton.setOnClickListener(new SecondaryClickListener(this));
			}
		}
		else {
			backButton.setVisibility(View.GONE);
		}
		return this;
	}


	/**
	 * Builds the dialog's view hierarchy without touching the window or the button listeners.
	 */
	private void initLayout() {
        // Each call creates new views, reassigns every layout and button field and replaces the
        // content view, so anything added to the earlier contentArea or footerArea is not carried
        // over; no listeners are attached here, which is the job of bindButtonListeners.
        root = new RelativeLayout(context);
        WindowManager.LayoutParams rootLayoutParams =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(root, rootLayoutParams);

        root.setBackgroundColor(Color.parseColor("#00000000"));
        root.setGravity(Gravity.CENTER);

        dialogBody = new RelativeLayout(context);
        RelativeLayout.LayoutParams dialogBodyLayoutParams = new RelativeLayout.LayoutParams(width, height);
        dialogBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialogBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Drawable dialogBg = resourceManager.getDrawable("center_dialog_bg.9.png");
        dialogBody.setBackgroundDrawable(dialogBg);
        root.addView(dialogBody, dialogBodyLayoutParams);

        // title bar
        titleBar = new RelativeLayout(context);
        titleBar.setId(1);
        RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleBarLayoutParams.topMargin = DensityUtil.dpToPx(context, 10);
        titleBarLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 10);
        dialogBody.addView(titleBar, titleBarLayoutParams);

        closeButton = new Button(context);
        StateListDrawable closeButtonDrawable = DrawableUtil.newPressedSelector(resourceManager.getDrawable("center_dialog_close_normal.png"),
                resourceManager.getDrawable("center_dialog_close_press.png"));
        closeButton.setBackgroundDrawable(closeButtonDrawable);
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE),
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE));
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.rightMargin = DensityUtil.dpToPx(context, 15);
        titleBar.addView(closeButton, closeButtonLayoutParams);

        if (closed) {
			closeButton.setVisibility(View.VISIBLE);
		}
        else {
			closeButton.setVisibility(View.GONE);
		}


		RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.WRAP_CONTENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(DensityUtil.dpToPx(context, 30), 0, DensityUtil.dpToPx(context, 60), 0);
        titleBar.addView(titleView, titleViewLayoutParams);
  	    // Here the check matters, because setTitle may already have stored a title before the
  	    // layout is rebuilt.
  	    if (title != null) {
  	    	titleView.setText(title);
  	    }

		backButton = new Button(context);
		StateListDrawable backButtonDrawable = DrawableUtil.newPressedSelector(resourceManager.getDrawable("dec_rd_back_normal.png"),
				resourceManager.getDrawable("dec_rd_back_press.png"));
		backButton.setBackgroundDrawable(backButtonDrawable);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE),
                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE));
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonLayoutParams.leftMargin = DensityUtil.dpToPx(context, 15);
        titleBar.addView(backButton, backButtonLayoutParams);

		if (backed) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}


		View titleLine = new View(context);
		titleLine.setId(2);
		titleLine.setBackgroundColor(Color.parseColor("#CDC5BF"));
        RelativeLayout.LayoutParams titleLineLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 1));
        titleLineLayoutParams.leftMargin = DensityUtil.dpToPx(context, 12);
        titleLineLayoutParams.rightMargin = DensityUtil.dpToPx(context, 12);
        // As in init, the divider and content area are positioned by the ids set on titleBar and
        // titleLine, so those ids must be assigned before these rules are added.
        titleLineLayoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        dialogBody.addView(titleLine, titleLineLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.BELOW, titleLine.getId());
        contentArea = new RelativeLayout(context);
        dialogBody.addView(contentArea, contentLayoutParams);

        // footerArea
        RelativeLayout.LayoutParams footerAreaLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The footer again sits on the bottom edge, overlapping the bottom of the newly created
        // content area.
        footerAreaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerArea = new RelativeLayout(context);
        footerArea.setBackgroundColor(Color.parseColor("#00000000"));
        dialogBody.addView(footerArea, footerAreaLayoutParams);
	}


}
