/*
 * A TextView that shows a pressed look while a finger is on it and restores the normal look
 * afterwards. setViewStates supplies the two backgrounds, and setTextColor(int, int) supplies the
 * two text colors and turns the color swap on. removeTextColor turns the color swap off.
 * onTouchEvent applies the pressed look on down, and the normal look on up, on cancel, or when a
 * move leaves the view.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class StateView extends TextView {
    /** tag for debug */
    protected static final String TAG = "TabView";

    private Drawable          mNormalDrawable;
    private Drawable          mSelectedDrawable;
    private int               mColorNormal;
    private int               mColorPressed;
    private boolean                  mColorSet;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Call this before the first touch. onTouchEvent passes these fields straight to
     * setBackgroundDrawable, so until then a press sets a null background.
     */
    public void setViewStates(Drawable normalDrawable, Drawable selectedDrawable) {
        mNormalDrawable = normalDrawable;
        mSelectedDrawable = selectedDrawable;

        setBackgroundDrawable(mNormalDrawable);
    }

    public void setTextColor(int colorNormal, int colorPressed) {
        mColorNormal  = colorNormal;
        mColorPressed = colorPressed;
        setTextColor(colorNormal);
        mColorSet = true;
    }

    /**
     * Stops only future color swaps; the color currently shown stays as it is.
     */
    public void removeTextColor() {
        mColorSet = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(mSelectedDrawable);
                if (mColorSet){
                    setTextColor(mColorPressed);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(mNormalDrawable);
                if (mColorSet){
                    setTextColor(mColorNormal);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to this view, so its own area spans 0..width and
                // 0..height.
                int x =  (int)event.getX();
                int y =  (int)event.getY();
                int width = this.getWidth();
                int height = this.getHeight();

                // restore the normal state once the finger leaves the view
                if (x < 0 || y < 0 || x > width || y > height){
                    setBackgroundDrawable(mNormalDrawable);
                    if (mColorSet){
                        setTextColor(mColorNormal);
                    }
                }
                break;
            default:
                break;
        }

        // The event always reaches TextView's own handling, so normal click handling still runs.
        return super.onTouchEvent(event);
    }
}
