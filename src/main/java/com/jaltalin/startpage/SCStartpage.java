/*
 * Keeps the splash image, the background colour and the launching activity in one shared object,
 * which SCStartPageActivity reads. init must be called before showStartPage; until then
 * showStartPage does nothing, because no activity is stored.
 */
package com.jaltalin.startpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class SCStartpage{
    private static SCStartpage s_instance = null;
    private Activity s_mainActivity = null;
    /**
     * SCStartPageActivity reads this as an Android colour int until init replaces it.
     */
    public int BackgroundColor=0xFFFFFF;
    public Drawable StartPage = null;
    
    public static SCStartpage sharedInstance()
    {
        if(s_instance == null)
        {
            s_instance = new SCStartpage();
        }
        return s_instance;
    }
    
    public void init(Activity context, Drawable startpage, int bgColor)
    {
    	s_mainActivity = context;
    	StartPage = startpage;
    	BackgroundColor = bgColor;
    }
    
    //显示启动页
    public void showStartPage()
    {
    	if(null == s_mainActivity){
    		return;
    	}
    	Intent intent = new Intent();
    	intent.setClass(s_mainActivity, SCStartPageActivity.class);
    	s_mainActivity.startActivity(intent);
    }
}
