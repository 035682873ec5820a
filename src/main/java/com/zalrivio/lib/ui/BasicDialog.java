/*
 * Builds a dialog whose window itself carries the background image, holding a title bar with
 * optional close and back buttons, a divider, a content area and a footer, all assembled in code
 * from ResourceManager images. Both constructors store the flags and call initDialog, which drops
 * the platform title, builds the views, installs them as content and attaches default listeners
 * for the enabled buttons. Unlike BaseDialog, it builds no separate panel, and the window's size,
 * position and dim level are set only through setSize. The setters change the title, visibility
 * and listeners on the built views and return this for chaining.
 */
package com.zalrivio.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.DialogCallbacks;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.DrawableUtil;

public class BasicDialog extends Dialog implements DialogCallbacks {

	private static final String TAG = "BaseDialog";

	private boolean isPad;

	private static final int CLOSE_ICON_SIZE = 30;

	/**
	 * Protected so subclasses can add views to the root, content or footer and reach the context
	 * and resources.
	 */
	protected RelativeLayout root;
	protected RelativeLayout titleBar;
	protected RelativeLayout contentArea;
	protected RelativeLayout footerArea;
	private Button closeButton;
	private Button backButton;
	private TextView titleView;
	private String title;
	/**
	 * Listeners supplied by the caller; setClosed and setBacked prefer them over new default
	 * listeners whenever they are non-null.
	 */
	View.OnClickListener closedListener;
	View.OnClickListener backedListener;
	private boolean closed;
	private boolean backed;
	protected Context context;

	protected ResourceManager resourceManager;

	/**
	 * Creates the dialog with both buttons hidden; the flags are set before initDialog because it
	 * reads them.
	 */
	public BasicDialog(Context context, ResourceManager mResourceManager) {
		super(context);
		this.context = context;
		this.closed = false;
		this.backed = false;
		this.resourceManager = mResourceManager;
		initDialog();
	}

	/**
	 * requestWindowFeature has to run before setContentView further down, because Android rejects
	 * window feature requests once content has been added.
	 */
	private void initDialog() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		isPad = DensityUtil.isPad(context);

		// The transparent window background set here lasts only until the end of this method, when
		// dialog_bg.9.png replaces it.
		setProperty();


	    root = new RelativeLayout(context);
	    ViewGroup.LayoutParams rootLayoutParams =
	    	new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.MATCH_PARENT);

	    root.setBackgroundColor(Color.TRANSPARENT);
	    root.setLayoutParams(rootLayoutParams);

	    titleBar = new RelativeLayout(context);
	    titleBar.setId(1);
	    // The title bar has a fixed height of 45dp; the 30dp buttons centred vertically in it
	    // leave (45 - 30) / 2 = 7.5dp above and below.
	    RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                DensityUtil.dpToPx(context, 45));
	    root.addView(titleBar, titleBarLayoutParams);
	    closeButton = new Button(context);
	    StateListDrawable closeButtonDrawable = DrawableUtil.newPressedSelector(resourceManager.getDrawable("icon_close_normal.png"),
	    		resourceManager.getDrawable("icon_close_press.png"));
	    closeButton.setBackgroundDrawable(closeButtonDrawable);
	    RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
	                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE),
	                DensityUtil.dpToPx(context, CLOSE_ICON_SIZE));
	    closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    closeButtonLayoutParams.rightMargin = DensityUtil.dpToPx(context, 15);
	    titleBar.addView(closeButton, closeButtonLayoutParams);

	    // A GONE button takes no space but stays in the title bar, so setClosed can show it later.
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
	        // 30dp of left padding and 60dp of right padding keep the centred single-line title
	        // clear of the buttons at both ends.
	        titleView.setPadding(DensityUtil.dpToPx(context, 30), 0, DensityUtil.dpToPx(context, 60), 0);
	        titleBar.addView(titleView, titleViewLayoutParams);
	  	    // Applies a title stored by setTitle if one exists when the views are built.
	  	    if (title != null) {
	  	    	titleView.setText(title);
	  	    }

	  	    backButton = new Button(context);
	  	    Drawable backButtonNormal = resourceManager.getDrawable("icon_back.png");

	  	     // The back button's pressed-state background comes from createStateDrawable in this
	  	     // class, not from DrawableUtil.newPressedSelector as the close button's does.
	  	     backButton.setBackgroundDrawable(
	  	    		 createStateDrawable("icon_back.png", "icon_back_press.png"));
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
        // The divider spans the full width under the title bar, with no side insets.
        titleLineLayoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        root.addView(titleLine, titleLineLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Content fills everything from the divider down to the bottom of the root.
        contentLayoutParams.addRule(RelativeLayout.BELOW, titleLine.getId());
        contentArea = new RelativeLayout(context);
        contentArea.setBackgroundColor(Color.TRANSPARENT);
        root.addView(contentArea, contentLayoutParams);

        // footerArea
        RelativeLayout.LayoutParams footerAreaLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The footer is pinned to the bottom and added after contentArea, so it is drawn over the
        // lower part of the content.
        footerAreaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerArea = new RelativeLayout(context);
        footerArea.setBackgroundColor(Color.parseColor("#00000000"));
        root.addView(footerArea, footerAreaLayoutParams);

        Drawable dialogBg = resourceManager.getDrawable("dialog_bg.9.png");

        // The background image goes on the window rather than on a view, so it frames the whole
        // root, title bar included.
        getWindow().setBackgroundDrawable(dialogBg);
        setContentView(root);



        // Default listeners are attached only for enabled buttons, after both buttons exist.
        if (closed) {
        	closeButton.setOnClickListener(new BasicClosedClickListener(this));
        }
        if (backed) {
        	backButton.setOnClickListener(new BasicBackedClickListener(this));
        }

	}




	/**
	 * Centres the window with no offset and sets its size; width and height go straight into the
	 * window attributes, so they are pixels or the MATCH_PARENT/WRAP_CONTENT constants.
	 * FLAG_DIM_BEHIND makes the 0.60 dimAmount darken what lies behind by 60 percent.
	 */
	public void setSize(int width, int height) {
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1.0f;
		params.x = 0;
		params.y = 0;
		params.dimAmount = 0.60f;
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;

		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	/**
	 * Turns off cancel-on-outside-touch and clears the window background; calling it after
	 * construction also removes the dialog_bg.9.png background.
	 */
	public void setProperty() {
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	}

	/**
	 * Lets the caller choose at construction which buttons are shown and get default listeners.
	 */
	public BasicDialog(Context context, ResourceManager mResourceManager, boolean closed, boolean backed) {
		super(context);
		this.context = context;
		this.closed = closed;
		this.backed = backed;
		this.resourceManager = mResourceManager;
		initDialog();
	}

    /**
     * Stores the text and shows it at once; titleView exists from the constructor on, and a null
     * title shows empty text.
     */
    public BasicDialog setTitle(String title) {
		this.title = title;
		titleView.setText(this.title);
		return this;
	}

	@Override
	public void show() {
		super.show();



	}


	/**
	 * Attaches fresh default listeners for the enabled buttons, replacing any caller listener on
	 * them.
	 */
	private void bindButtonListeners() {
        if (closed) {
        	closeButton.setOnClickListener(new BasicClosedClickListener(this));
        }
        if (backed) {
        	backButton.setOnClickListener(new BasicBackedClickListener(this));
        }
	}

	/**
	 * Replaces the close button's listener even while it is hidden; passing null clears
	 * closedListener, so a later setClosed(true) falls back to the default.
	 */
	public BasicDialog setOnClosedListener(View.OnClickListener closedListener) {
		this.closedListener = closedListener;
		closeButton.setOnClickListener(this.closedListener);

		return this;
	}

	/**
	 * Same as setOnClosedListener, for the back button and backedListener.
	 */
	public BasicDialog setOnBackedListener(View.OnClickListener backedListener) {
		this.backedListener = backedListener;
		backButton.setOnClickListener(this.backedListener);
		return this;
	}

	/**
	 * Unlike BaseDialog, showing the button always rebinds a listener: the stored closedListener
	 * if non-null, otherwise a new BasicClosedClickListener. For example, setOnClosedListener(l)
	 * then setClosed(true) keeps l attached, while setClosed(true) with no stored listener creates
	 * a new default on each call.
	 */
	public BasicDialog setClosed(boolean closed) {
		this.closed = closed;
		if (closed) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(closedListener != null ? closedListener : new BasicClosedClickListener(this));
		}
		else {
			closeButton.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Mirrors setClosed for the back button, using backedListener or a new
	 * BasicBackedClickListener.
	 */
	public BasicDialog setBacked(boolean backed) {
		this.backed = backed;
		if (backed) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(backedListener != null ? backedListener : new BasicBackedClickListener(this));
		}
		else {
			backButton.setVisibility(View.GONE);
		}
		return this;
	}


	private void initLayout() {
	    // Rebuilds the whole view tree and reassigns every field, so views added to the old
	    // contentArea or footerArea are lost; it requests no window feature and attaches no
	    // listeners, which bindButtonListeners supplies.
	    root = new RelativeLayout(context);
	    ViewGroup.LayoutParams rootLayoutParams =
	    	new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.MATCH_PARENT);

	    root.setBackgroundColor(Color.TRANSPARENT);
	    root.setLayoutParams(rootLayoutParams);

	    titleBar = new RelativeLayout(context);
	    titleBar.setId(1);
	    RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                DensityUtil.dpToPx(context, 45));
	    root.addView(titleBar, titleBarLayoutParams);
	    closeButton = new Button(context);
	    StateListDrawable closeButtonDrawable = DrawableUtil.newPressedSelector(resourceManager.getDrawable("icon_close_normal.png"),
	    		resourceManager.getDrawable("icon_close_press.png"));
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
	  	    // rebuild.
	  	    if (title != null) {
	  	    	titleView.setText(title);
	  	    }

	  	    backButton = new Button(context);
	  	    Drawable backButtonNormal = resourceManager.getDrawable("icon_back.png");

	  	     backButton.setBackgroundDrawable(
	  	    		 createStateDrawable("icon_back.png", "icon_back_press.png"));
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
        titleLineLayoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        root.addView(titleLine, titleLineLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.BELOW, titleLine.getId());
        contentArea = new RelativeLayout(context);
        contentArea.setBackgroundColor(Color.TRANSPARENT);
        root.addView(contentArea, contentLayoutParams);

        // footerArea
        RelativeLayout.LayoutParams footerAreaLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerAreaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerArea = new RelativeLayout(context);
        footerArea.setBackgroundColor(Color.parseColor("#00000000"));
        root.addView(footerArea, footerAreaLayoutParams);

        Drawable dialogBg = resourceManager.getDrawable("dialog_bg.9.png");

        // Sets the window background image again and swaps in the new root as content.
        getWindow().setBackgroundDrawable(dialogBg);
        this.setContentView(root);

	}



	/**
	 * Builds a pressed-state selector from two ResourceManager image names. The states are added
	 * in a fixed order because a StateListDrawable uses the first entry that matches the view's
	 * current state: if the enabled-only entry came first, it would also match a pressed button
	 * and the pressed image would never be shown.
	 */
	private StateListDrawable createStateDrawable(String mDef, String pDef) {
    	StateListDrawable stateListDrawable = new StateListDrawable();
    	Drawable mDrawable = resourceManager.getDrawable(mDef);
    	Drawable pDrawable = resourceManager.getDrawable(pDef);

    	// state_pressed 状态为true的情况下，使用 press 图片
    	stateListDrawable.addState(
    			new int[]{
    					android.R.attr.state_pressed,
    					android.R.attr.state_enabled},
    					pDrawable);
    	// state_enabled 状态下，使用 normal 图片
    	stateListDrawable.addState(
    			new int[]{
    					android.R.attr.state_enabled},
    					mDrawable);

    	// 默认使用 normal 图片
    	stateListDrawable.addState(new int[]{}, mDrawable);
    	return stateListDrawable;
    }


}
