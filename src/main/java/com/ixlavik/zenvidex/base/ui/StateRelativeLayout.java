/*
 * A RelativeLayout whose background is a StateListDrawable built from a normal and a selected
 * drawable, or from two colours. Each setViewStates call stores both values and rebuilds the
 * background through getBg. The framework then switches drawables by view state, with no touch
 * handling in this class.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class StateRelativeLayout extends RelativeLayout {

    protected static final String TAG = "StateButton";
    private Drawable mSelectedDrawable;
    private Drawable mNormalDrawable;
    
    public StateRelativeLayout(Context context) {
        super(context);
    }
    
    public StateRelativeLayout( Context context, AttributeSet attrs) {
    	super( context, attrs );
    }
    
    public void setViewStates(Drawable normalDrawable, Drawable selectedDrawable) {
        this.mNormalDrawable = normalDrawable;
        this.mSelectedDrawable = selectedDrawable;
        setBackgroundDrawable(getBg());
    }
    
	public void setViewStates(int normalColor, int selectColor) {
		// The colours are wrapped in ColorDrawables so that both overloads can share getBg.
		mNormalDrawable = new ColorDrawable(normalColor);
		mSelectedDrawable = new ColorDrawable( selectColor );
		setBackgroundDrawable( getBg() );
	}

	/**
	 * Builds a fresh StateListDrawable on each call; its states are matched in the order they are
	 * added, and the first match wins. Pressed and enabled shows the selected drawable, and
	 * focused or enabled shows the normal one. EMPTY_STATE_SET matches any state, so it is the
	 * final fallback to the normal drawable.
	 */
	private Drawable getBg() {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = mNormalDrawable;
		Drawable selected = mSelectedDrawable;
		Drawable focused = mNormalDrawable;
		bg.addState(View.PRESSED_ENABLED_STATE_SET, selected);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, focused);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.FOCUSED_STATE_SET, focused);
		bg.addState(View.EMPTY_STATE_SET, normal);
		return bg;
	}

}
