/*
 * Handles JPush broadcasts by action. A registration stores the id through SCJPush, a custom
 * message goes to SCJPush.processCustomMessage, and the remaining actions are only logged. When a
 * notification is opened, the app is brought forward: main is launched if no CrossApp context
 * exists, or the app's task is moved to front if it is in the background. An action number is then
 * read from the notification's extra JSON and mapped to an interface id. That id is entered
 * directly if the app needed neither step, and otherwise handed to SCPay.setEnterInterface.
 */
package com.jaltalin.eShowApp;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.CrossApp.lib.CrossAppActivity;
import org.json.JSONException;
import org.json.JSONObject;

//调用极光sdk得时候需要设置receiver
public class SCBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "com.jaltalin.eShowApp.aligames.uc.SCBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SCBroadcastReceiver",intent.getAction());

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + SCJPush.printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\ufffdRegistration Id : " + regId);
            SCJPush.setRegId(regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            SCJPush.processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\u0368\u05aa");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\u0368\u05aa\ufffd\ufffdID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] \ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0368\u05aa");

            //app 没有运行 就把 app打开然后在打开Activity
            int cResult = 2;
            // cResult records what was done to the app. 2 means it was left as it was, 0 means
            // main was launched and 1 means an existing task was moved to front.
            if(CrossAppActivity.getContext()==null) {
                Intent launch = new Intent(context, main.class);
                // NEW_TASK is required because a receiver's context is not an activity. SINGLE_TOP
                // avoids a second copy of main if it is already on top.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launch);
                cResult=0;
            }else if(!CrossAppActivity.m_bForground) {
                // move to front
                ActivityManager mAm = null;
                mAm = (ActivityManager) CrossAppActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Only up to three running tasks are checked. If none of them belongs to this
                // package, cResult stays 2.
                List<ActivityManager.RunningTaskInfo> list = mAm.getRunningTasks(3);
                for(ActivityManager.RunningTaskInfo info : list) {
                    if(info.topActivity.getPackageName().equals(CrossAppActivity.getContext().getPackageName())) {
                        mAm.moveTaskToFront(info.id, 0);
                        cResult=1;
                        break;
                    }
                }
            }

            // Without extra JSON there is nothing to route, so handling ends after the app has
            // been brought forward.
            if(android.text.TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                return;
            }


            Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + SCJPush.printBundle(bundle));
            int jPushAction=0;
            try {
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // If parsing fails or the key is missing, jPushAction stays 0, and 0 maps to no
                // interface.
                jPushAction = json.getInt(SCJPush.mActionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // map the push action to the interface id the game should open
            int scPayAction = 0;
            // Actions 1 to 4 each map to a fixed id; for example, action 2 gives 1069. Any other
            // value leaves scPayAction at 0, so nothing is entered.
            switch (jPushAction) {
                case 1:{
                    scPayAction = 1015;
                    break;
                }
                case 2:{
                    scPayAction = 1069;
                    break;
                }
                case 3:{
                    scPayAction = 1013;
                    break;
                }
                case 4:{
                    scPayAction = 1055;
                    break;
                }
            }

            if(scPayAction!=0){
                // With cResult 2 the interface is entered now. After a launch or a move to front,
                // the id is instead passed to SCPay.setEnterInterface.
                if(cResult==2){
                    SCPay.enterInterfaceJava(scPayAction);
                }else{
                    SCPay.setEnterInterface(scPayAction);
                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] \ufffd\u00fb\ufffd\ufffd\u0575\ufffd\ufffd\ufffdRICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection state defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
