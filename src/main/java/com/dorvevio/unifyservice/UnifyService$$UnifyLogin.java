/*
 * Exposes a user-center service entry under the key UserCenter, with an icon, hint type, message
 * count and a run action that opens the user center. The count is 1 when
 * UserInfo.getUsercenterRedDotState() is true and 0 otherwise, and sendBroadcast sends that same
 * key, hint type 0 and count as a local broadcast. Both run and sendBroadcast do nothing until
 * AccountManager holds a login result.
 */
package com.dorvevio.unifyservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.HashMap;

public class UnifyService$$UnifyLogin {
    public static String TAG = "UnifyService$$UnifyLogin";
    public static final String ServiceKey = "UserCenter";

    public void init(Context context, HashMap<String, Object> hashMap) {
        Log.i(TAG, "init: UnifyLogin.init()");
    }

    public String getServiceKey(Context context) {
        return ServiceKey;
    }

    public String getServiceName(Context context) {
        return "";
    }

    public Uri getServiceIcon(Context context) {
        Uri rlt = null;
        try {
            int serviceIconId = ResourceTools.getInstances(context)
                    .getDrawable("unifylogin_service_usercenter");
            Bitmap serviceIcon = AppUtil.getBitmapByResourceId(context, serviceIconId);
            // insertImage adds a new image to the shared media store on every call and returns its
            // URI as a string; if it returns null, Uri.parse throws, and the catch turns that into
            // a null result.
            rlt = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), serviceIcon, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * 获取该服务的消息提示类型
     */
    public int getMessageHintType(Context context) {
        // Hint type 0 matches the value sendBroadcast puts in its intent.
        return 0;
    }

    public int getMessageCount(Context context) {
        return UserInfo.getUsercenterRedDotState() ? 1 : 0;
    }

    public void run(Context context) {
        if (AccountManager.getInstance().getUnifyLoginResult() == null) {
            Log.e(TAG, "run: can't show UserCenterView before login");
            return;
        }
        // 显示用户中心
        try {
            // A cached object that is not an Activity makes the cast throw, and that, like any
            // other failure here, is only logged.
            UnifyLoginApi.showUserCenter((Activity) UnifyLoginCache.get().getmActivity(), null);
        } catch (Exception e) {
            Log.e(TAG, "run: showUserCenterDialog Exception");
            e.printStackTrace();
        }
    }

    /**
     * 发送消息总线广播
     */
    public static void sendBroadcast(Context context) {
        if (context != null
                && AccountManager.getInstance().getUnifyLoginResult() != null) {
            Intent intent = new Intent();
            // LocalBroadcastManager delivers only within this process, so receivers must register
            // with it for this action.
            intent.setAction("com.dorvevio.unifyservice.messagebroadcast");
            intent.putExtra("serviceKey", ServiceKey);
            intent.putExtra("messageHintType", 0);
            intent.putExtra("messageCount", UserInfo.getUsercenterRedDotState() ? 1 : 0);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
