/*
 * An ImageView that swaps its image source, not its background, between a normal and a selected
 * drawable as the finger goes down, lifts, is cancelled or moves outside the view. setViewStates
 * sets both drawables and shows the normal one. Each touch event is then passed on to ImageView.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StateImageSrcView extends ImageView {

    private Drawable mSelectedDrawable;
    private Drawable mNormalDrawable;

    public StateImageSrcView(Context context) {
        super(context);
    }
    
    public void setViewStates(Drawable normalDrawable, Drawable selectedDrawable) {
        this.mNormalDrawable = normalDrawable;
        this.mSelectedDrawable = selectedDrawable;
        setImageDrawable(mNormalDrawable);
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: 
            setImageDrawable(mSelectedDrawable);
            break;
        case MotionEvent.ACTION_UP:
            setImageDrawable(mNormalDrawable);
            break;
        case MotionEvent.ACTION_CANCEL:
            setImageDrawable(mNormalDrawable);
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int)event.getX();
            int y = (int)event.getY();
            int iw = getWidth();
            int ih = getHeight();
            // Leaving the view on any side restores the normal image, and moving back in keeps it
            // until the next ACTION_DOWN.
            if(x < 0 || y < 0 || x > iw || y > ih){
                setImageDrawable(mNormalDrawable);
            }
            break;
        default:
            break;
        }
        
        return super.onTouchEvent(event);
    }

}
