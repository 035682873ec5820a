/*
 * Static settings shared across the package: endpoint, save path, app credentials and
 * per-interface URLs, plus a debug logger.
 */
package com.jaltalin.SCStsSdk;

import android.util.Log;

import com.jaltalin.base.SCFileManager;

import java.util.HashMap;

public class SCStsGlobal {

    public static final String FILE_scStore = "scStatistics_Store";
    public static final String FILE_scCachStore = "scStatistics_CachStore";
    static String URL = null;

    private static boolean isDebug = false;

    static String SAVE_FILE_PATH = "";
    static String TAG = "SCSts";
    /**
     * SCStsNet.GetAccessToken combines this with strSecret to build each request's token.
     */
    static String strAppid = "";
    static String strSecret = "";
    static HashMap<String,String> interfaceUrl = new HashMap<>();

    /**
     * Does nothing unless isDebug is true and info is non-null; otherwise it writes to logcat and
     * appends the line, ending in CRLF, to SCLog.txt under getSDPath().
     */
    public static void printDebug(String info){
        if (isDebug == true && info != null){
             Log .d(TAG, info);
             SCFileManager.sharedInstance()
                     .saveFile(SCFileManager.sharedInstance().getSDPath() + "/SCLog.txt", info + "\r\n", true);
        }
    }


}
