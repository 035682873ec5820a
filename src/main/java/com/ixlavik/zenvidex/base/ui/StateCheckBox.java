/*
 * A check box built from an image with a text label to its right, toggling between a normal and a
 * selected image each time the finger lifts. A lift flips isSelected, updates the image and calls
 * the OnCheckedChangeListener. setChecked sets the state and image without calling the listener.
 * setViewStates supplies the two drawables and the image's layout.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StateCheckBox extends RelativeLayout {

    private Drawable mSelectedDrawable;
    private Drawable mNormalDrawable;
    private ImageView mIv;
    private TextView mTv;
    private boolean isSelected = false;
    private OnCheckedChangeListener mListener;
    
    public StateCheckBox(Context context) {
        super(context);
        mIv = new ImageView(context);
        // The fixed id 60929 lets the label's RIGHT_OF rule refer to the image.
        mIv.setId(60929);
        this.addView(mIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTv = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, 60929);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.addView(mTv, lp);
        setFocusable(true);
        // Being long-clickable makes RelativeLayout's onTouchEvent consume ACTION_DOWN, which lets
        // this view receive the later ACTION_UP that toggles the state.
        setLongClickable(true);
    }
    
    public void setText(String str){
        mTv.setText(str);
    }
    
    public void setTextSize(float size){
        mTv.setTextSize(size);
    }
    
    public void setTextColor(int color){
        mTv.setTextColor(color);
    }
    
    /**
     * lp replaces the image's layout params; the image keeps its id, so the label stays to its
     * right. The normal image is shown whatever isSelected holds, so calling setChecked afterwards
     * brings the image in line with the state.
     */
    public void setViewStates(Drawable normalDrawable, Drawable selectedDrawable, LayoutParams lp) {
        this.mNormalDrawable = normalDrawable;
        this.mSelectedDrawable = selectedDrawable;
        mIv.setImageDrawable(mNormalDrawable);
        mIv.setLayoutParams(lp);
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        switch (act) {
            // Every ACTION_UP toggles, wherever the finger is lifted; the other cases do nothing
            // here.
            case MotionEvent.ACTION_UP:
                setSelectedState();
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            default:
        }
        
        return super.onTouchEvent(event);
    }
    
    /**
     * A null drawable leaves the current image in place, but the state still flips and the
     * listener still runs.
     */
    private void setSelectedState(){
        if(isSelected){
            //need to set normal
            if(mNormalDrawable!=null){
                mIv.setImageDrawable(mNormalDrawable);
            }
            isSelected = false;
        }else{
            //need to set selected
            if(mSelectedDrawable!=null){
                mIv.setImageDrawable(mSelectedDrawable);
            }
            isSelected = true;
        }
        
        if(mListener!=null){
            mListener.onCheckedChanged(this, isSelected);
        }
        
    }
    
    private void setImage(){
        if(isSelected){
            if(mSelectedDrawable!=null){
                mIv.setImageDrawable(mSelectedDrawable);
            }
        }else{
            if(mNormalDrawable!=null){
                mIv.setImageDrawable(mNormalDrawable);
            }
        }
    }
    
    /**
     * Does not call the listener, so code can set the state without its own callback firing.
     */
    public void setChecked( boolean isChecked ){
        isSelected = isChecked;
        setImage();
    }
    
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        mListener = listener;
    }
    
    public interface OnCheckedChangeListener{
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

}
