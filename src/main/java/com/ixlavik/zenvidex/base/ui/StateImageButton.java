/*
 * An ImageView acting as a button: its background swaps to the pressed drawable while a finger is
 * down, and back to the normal one on lift, on cancel, or when the finger is dragged out. Both
 * drawables are passed to the three-argument constructor; the one-argument constructor leaves them
 * null. Every event is then passed on to ImageView.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StateImageButton extends ImageView {

    private Drawable mNormalDrawable;
    private Drawable mPressedDrawable;

    public StateImageButton(Context context) {
        super(context);
    }
    
    public StateImageButton(Context context, Drawable normalDrawable, Drawable pressedDrawable) {
        super(context);
        
        mNormalDrawable = normalDrawable;
        mPressedDrawable = pressedDrawable;
        // CENTER draws the source image unscaled in the middle, leaving the background drawable to
        // show the pressed state.
        setScaleType(ScaleType.CENTER);
        setBackgroundDrawable(mNormalDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: 
            setBackgroundDrawable(mPressedDrawable);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setBackgroundDrawable(mNormalDrawable);
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int)event.getX();
            int y = (int)event.getY();
            int iw = getWidth();
            int ih = getHeight();
            // Here only dragging past the right or bottom edge restores the normal background;
            // positions to the left of or above the view are not checked.
            if(x > iw || y > ih){
                setBackgroundDrawable(mNormalDrawable);
            }
            break;
        default:
            break;
        }
        
        return super.onTouchEvent(event);
    }

}
