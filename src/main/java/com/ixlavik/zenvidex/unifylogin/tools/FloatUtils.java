/*
 * Decides when to show FloatDialog: a one-time welcome dialog gated by a flag in UnifyLoginCache,
 * and a delayed dialog whose delay and display time come from SwitchManager. Both go to
 * UnifyLoginDialogManger.orderFloatDialog only if isActivityShow allows the activity.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.dialog.FloatDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

public class FloatUtils {
    /**
     * Static copy of the cache flag; if reading it throws, the previous value is kept, which is
     * false at first.
     */
    private static boolean isShowWelcomeDialog;

    public static void showFloatDialog(Activity activity) {
        try {
            isShowWelcomeDialog = UnifyLoginCache.get().isShowWelcomeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("showFloatDialog", "是否显示欢迎弹窗:" + isShowWelcomeDialog);
        if (!isShowWelcomeDialog) {
            return;
        }
        // Cleared before the activity check, so a later call will not show the welcome dialog
        // unless the flag is set again, even if this activity could not show it.
        UnifyLoginCache.get().setShowWelcomeDialog(false);
        final FloatDialog floatDialog= new FloatDialog(activity);
        //增加activity的判断
        if(isActivityShow(activity)){
            UnifyLoginDialogManger.orderFloatDialog(floatDialog);
        }else {
            Log.e("showFloatDialog", "the activity no running");
        }
    }

    public static void showSafeDialog(final Activity activity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Default delay of 3 s when delay_time is empty; the sleep runs on a
                    // background thread so the UI thread is not blocked.
                    int time = 3;
                    if(!TextUtils.isEmpty(SwitchManager.getInstance().getSwitchInfo().getInduce_content().delay_time)){
                        time = SwitchManager.getInstance().getSwitchInfo().getInduce_content().getDelay_time();
                    }
                    Thread.sleep(time * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The dialog is created and queued on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Display time defaults to 5 when the switch value is 0.
                        int time = 5;
                        if(SwitchManager.getInstance().getSwitchInfo().getInduce_content().getResidence_time() != 0){
                            time = SwitchManager.getInstance().getSwitchInfo().getInduce_content().getResidence_time();
                        }
                        final FloatDialog safeDialog = new FloatDialog(activity,true,time);
                        if(isActivityShow(activity)){
                            UnifyLoginDialogManger.orderFloatDialog(safeDialog);
                        }else {
                            Log.e("showFloatDialog", "the activity no running");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 检查当前activity是否可以显示dialog
     */
    public static boolean isActivityShow(Activity activity){
        // A notUI setting in UnifyLoginCache vetoes every dialog before the activity is examined.
        if(UnifyLoginCache.get(activity).getNotUI())return false;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // isDestroyed exists from API 17; since the test is greater than 17, API 17 itself checks
        // only isFinishing.
        if (currentapiVersion > 17) {
            if(activity==null || activity.isDestroyed() || activity.isFinishing()){
                return false;
            }
        }else {
            if(activity==null || activity.isFinishing()){
                return false;
            }
        }
        return true;
    }
}
