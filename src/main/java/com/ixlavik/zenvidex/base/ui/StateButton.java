/*
 * A Button that swaps its background between a normal and a selected drawable as the finger goes
 * down, lifts, is cancelled or slides outside the view. setViewStates supplies both drawables and
 * shows the normal one. Each touch event is then passed on to Button, so clicks still fire.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

public class StateButton extends Button {

    protected static final String TAG = "StateButton";
    private Drawable mSelectedDrawable;
    private Drawable mNormalDrawable;
    
    public StateButton(Context context) {
        super(context);
    }
    
    public void setViewStates(Drawable normalDrawable, Drawable selectedDrawable) {
        this.mNormalDrawable = normalDrawable;
        this.mSelectedDrawable = selectedDrawable;
        setBackgroundDrawable(mNormalDrawable);
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Once a move outside the view restores the normal drawable, moving back inside does not
    	// bring back the selected one until the next ACTION_DOWN.
    	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN: 
    			setBackgroundDrawable(mSelectedDrawable);
    			break;
    		case MotionEvent.ACTION_UP:
    			setBackgroundDrawable(mNormalDrawable);
    			break;
    		case MotionEvent.ACTION_CANCEL:
    			setBackgroundDrawable(mNormalDrawable);
    			break;
    		case MotionEvent.ACTION_MOVE:
    			int x = (int)event.getX();
    			int y = (int)event.getY();
    			int iw = getWidth();
    			int ih = getHeight();
    			// Coordinates are relative to the view, so anything below 0 or beyond its width or
    			// height lies outside it.
    			if(x < 0 || y < 0 || x > iw || y > ih){
    				setBackgroundDrawable(mNormalDrawable);
    			}
    			break;
    		default:
    			break;
    	}
        
        return super.onTouchEvent(event);
    }

}
