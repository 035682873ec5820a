/*
 * Forwards account login, registration and logout events and a session-start event to a plugin
 * named "dlog", and sends action reports straight to CalbeDexAPI. Every public method first probes
 * for the tracking library's class and returns without effect when it is missing, so callers need
 * no guard of their own. Plugin calls pass a method name, the parameter types and the arguments to
 * the plugin found through PluginManager's default instance.
 */
package com.ixlavik.zenvidex.unify.dlog;

import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin;

public class DlogTrack {
    private static final String TAG = "DlogManager";

    public static void dlogLogoutTrack(String account_id, String interface_type, String role_id) {
        if (!dlogIsEnable()) {
            return;
        }
        Log.d(TAG,"dlogLogoutTrack inside userId:" + account_id + " openId:"+interface_type + " gameId:"+role_id);
        // The Class array lists one String per argument, in the same order as the Object array.
        PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogout", 
            new Class[]{String.class, String.class, String.class}, 
            new Object[]{account_id, interface_type,role_id});
    }
    
    public static void dlogRegisterTrack(String account_id,String interface_type,String role_id){
        if(!dlogIsEnable()){
            return;
        }

        PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerRegister", 
               new Class[]{String.class, String.class, String.class}, 
               new Object[]{account_id, interface_type,role_id});
    }
    
    public static void dlogLoginTrack(String account_id,String interface_type,String role_id){
        if(!dlogIsEnable()){
            return;
        }

        PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogin", 
               new Class[]{String.class, String.class, String.class}, 
               new Object[]{account_id, interface_type,role_id});
    }
    
    /**
     * Looks up the class without initializing it, through the class loader of UnifyLoginPlugin.
     * Catching Throwable makes any loading error count as absent. The result is not cached, so
     * each call repeats the lookup.
     */
    private static boolean dlogIsEnable(){
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, UnifyLoginPlugin.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            Log.e("SkynetDlog", "dlog jar is no found!");
        }
        return false;
    }
    
    public static void onActionReportEvent(int mark){
        if (!dlogIsEnable()) {
            return;
        }

        CalbeDexAPI.onActionReportEvent(mark);
    }
    
    public static void onSessionStartEvent(String appkey){
        // dlogIsEnable runs here and again below, so a missing library logs its error twice.
        LogUtil.d(TAG, "pid:"+appkey+"--dlogIsEnable : "+dlogIsEnable());
        if(dlogIsEnable()){
            // For appkey "abc" this sends the event "LDSDK_abc" with the key "time" and the
            // current epoch milliseconds as a string.
            PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", 
                       new Class[]{String.class, String.class, String.class}, 
                       new Object[]{"LDSDK_"+appkey, "time",String.valueOf(System.currentTimeMillis())});
        }
    }
}
