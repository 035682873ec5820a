/*
 * Shows a full-screen splash image for about two seconds, then closes itself. The image and
 * background colour come from the SCStartpage singleton, so SCStartpage.init must run before this
 * activity starts. Once the layout has been measured, it is scaled to fit the screen.
 */
package com.jaltalin.startpage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SCStartPageActivity extends Activity {

	private RelativeLayout reLayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.i("启动页", "SCStartPageActivity1");
		// Resources are looked up by name at runtime, and getIdentifier returns 0 if a name is
		// missing.
		int layoutid = getResources().getIdentifier("scstartpage_layout", "layout",getPackageName());
		setContentView(layoutid);
		
		int imageid = getResources().getIdentifier("scstartpage_imageview","id",getPackageName());
		ImageView img = (ImageView)findViewById(imageid);
		img.setImageDrawable(SCStartpage.sharedInstance().StartPage);
		
		int layerid = getResources().getIdentifier("scstartpage_relative_layout","id",getPackageName());
		reLayer = (RelativeLayout)findViewById(layerid);
		reLayer.setBackgroundColor(SCStartpage.sharedInstance().BackgroundColor);
		// Posting the work delays it until after the first layout pass, when getWidth and
		// getHeight are no longer zero.
		reLayer.post(new Runnable() {
			public void run() {
				//获取原始RelativeLayout的高度（即原始imageview的高度）
		        int originalHeight = reLayer.getHeight();
		        float curDensity = reLayer.getContext().getResources().getDisplayMetrics().density;
		        
		        float width = reLayer.getWidth();
		        float height = reLayer.getHeight();
		        
		        float scalex = width / (1280.0f * curDensity);
		        float scaley = height / (800.0f * curDensity);
		        // Taking the smaller ratio keeps the whole 1280 by 800 dp layout on screen; e.g.
		        // 2400 by 1080 px at density 1.5 gives ratios of 1.25 and 0.9, so the scale is
		        // 0.9.
		        float scale = Math.min(scalex, scaley);
		        
		        //开始缩放
		        SCScalingUtil.scaleViewAndChildren(reLayer, scale);
		        
		        Log.i("SCStartPageActivity" , "scale = " + scale);
		        Log.i("SCStartPageActivity" , "width = " + width);
		        Log.i("SCStartPageActivity" , "height = " + height);
		        Log.i("SCStartPageActivity" , "designWidth = " + 569.0f * curDensity);
		        Log.i("SCStartPageActivity" , "designHeight = " + 320.0f * curDensity);
		        
			    new Handler().postDelayed(new Runnable(){
			        public void run() {  
			        	Log.i("启动页", "SCStartPageActivity2");
			        	finish();
			        	Log.i("启动页", "SCStartPageActivity3");
			        }
			    }, 2000);
			}
			});
	}
}
