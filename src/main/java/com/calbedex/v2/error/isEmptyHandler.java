/*
 * Validates event maps before reporting: each of the three checks reads a fixed list of keys and
 * returns the same map when every one is present and non-blank, or logs the first missing key and
 * returns null. isEmpty decides what counts as missing: null, an empty List, or a String that is
 * blank after trimming, while any other object, such as a number, passes.
 */
package com.calbedex.v2.error;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;

public class isEmptyHandler {
    public static final String TAG = "Dsv2Trackstat";

    /**
     * Requires dtEventTime, vGameAppkey, PlatID, ClientVersion, ChannelID and DeviceId; a caller
     * gets null instead of the map when any of them fails, so the result has to be checked before
     * use.
     */
    public static LinkedHashMap<String, Object> DeviceStartIsEmpty (LinkedHashMap<String, Object> dataMap) {
        Object dtEventTime = dataMap.get("dtEventTime");
        Object vGameAppkey = dataMap.get("vGameAppkey");
        Object PlatID = dataMap.get("PlatID");
        Object ClientVersion = dataMap.get("ClientVersion");
        Object ChannelID = dataMap.get("ChannelID");
        Object DeviceId = dataMap.get("DeviceId");

        // Checks run in a fixed order and stop at the first failure, so only one missing key is
        // logged even when several are absent.
        if (isEmpty(dtEventTime)) {
            Log.d(TAG,"dtEventTime of DeviceStart is null");
            return null;
        }
        if (isEmpty(vGameAppkey)) {
            Log.d(TAG,"vGameAppkey of DeviceStart is null");
            return null;
        }
        if (isEmpty(PlatID)) {
            Log.d(TAG,"PlatID of DeviceStart is null");
            return null;
        }
        if (isEmpty(ClientVersion)) {
            Log.d(TAG,"ClientVersion of DeviceStart is null");
            return null;
        }
        if (isEmpty(ChannelID)) {
            Log.d(TAG,"ChannelID of DeviceStart is null");
            return null;
        }
        if (isEmpty(DeviceId)) {
            Log.d(TAG,"DeviceId of DeviceStart is null");
            return null;
        }
        return dataMap;
    }
    /**
     * Adds vGameId and vUsersid to the DeviceStart keys, checking vGameId right after dtEventTime
     * and vUsersid right after PlatID.
     */
    public static LinkedHashMap<String, Object> PlayerLoginIsEmpty (LinkedHashMap<String, Object> dataMap) {
        Object dtEventTime = dataMap.get("dtEventTime");
        Object vGameId = dataMap.get("vGameId");
        Object vGameAppkey = dataMap.get("vGameAppkey");
        Object PlatID = dataMap.get("PlatID");
        Object vUsersid = dataMap.get("vUsersid");
        Object ClientVersion = dataMap.get("ClientVersion");
        Object ChannelID = dataMap.get("ChannelID");
        Object DeviceId = dataMap.get("DeviceId");

        if (isEmpty(dtEventTime)) {
            Log.d(TAG,"dtEventTime of PlayerLogin is null");
            return null;
        }
        if (isEmpty(vGameId)) {
            Log.d(TAG,"vGameId of PlayerLogin is null");
            return null;
        }
        if (isEmpty(vGameAppkey)) {
            Log.d(TAG,"vGameAppkey of PlayerLogin is null");
            return null;
        }
        if (isEmpty(PlatID)) {
            Log.d(TAG,"PlatID of PlayerLogin is null");
            return null;
        }
        if (isEmpty(vUsersid)) {
            Log.d(TAG,"vUsersid of PlayerLogin is null");
            return null;
        }
        if (isEmpty(ClientVersion)) {
            Log.d(TAG,"ClientVersion of PlayerLogin is null");
            return null;
        }
        if (isEmpty(ChannelID)) {
            Log.d(TAG,"ChannelID of PlayerLogin is null");
            return null;
        }
        if (isEmpty(DeviceId)) {
            Log.d(TAG,"DeviceId of PlayerLogin is null");
            return null;
        }

        return dataMap;
    }

    /**
     * Same keys and order as PlayerLogin with OnlineTime checked last; an OnlineTime of 0, whether
     * stored as a number or as the string "0", passes, since only blank strings fail.
     */
    public static LinkedHashMap<String, Object> PlayerLogoutIsEmpty (LinkedHashMap<String, Object> dataMap) {
        Object dtEventTime = dataMap.get("dtEventTime");
        Object vGameId = dataMap.get("vGameId");
        Object vGameAppkey = dataMap.get("vGameAppkey");
        Object PlatID = dataMap.get("PlatID");
        Object vUsersid = dataMap.get("vUsersid");
        Object ClientVersion = dataMap.get("ClientVersion");
        Object ChannelID = dataMap.get("ChannelID");
        Object DeviceId = dataMap.get("DeviceId");
        Object OnlineTime = dataMap.get("OnlineTime");


        if (isEmpty(dtEventTime)) {
            Log.d(TAG,"dtEventTime of PlayerLogout is null");
            return null;
        }
        if (isEmpty(vGameId)) {
            Log.d(TAG,"vGameId of PlayerLogout is null");
            return null;
        }
        if (isEmpty(vGameAppkey)) {
            Log.d(TAG,"vGameAppkey of PlayerLogout is null");
            return null;
        }
        if (isEmpty(PlatID)) {
            Log.d(TAG,"PlatID of PlayerLogout is null");
            return null;
        }
        if (isEmpty(vUsersid)) {
            Log.d(TAG,"vUsersid of PlayerLogout is null");
            return null;
        }
        if (isEmpty(ClientVersion)) {
            Log.d(TAG,"ClientVersion of PlayerLogout is null");
            return null;
        }
        if (isEmpty(ChannelID)) {
            Log.d(TAG,"ChannelID of PlayerLogout is null");
            return null;
        }
        if (isEmpty(DeviceId)) {
            Log.d(TAG,"DeviceId of PlayerLogout is null");
            return null;
        }
        if (isEmpty(OnlineTime)) {
            Log.d(TAG,"OnlineTime of PlayerLogout is null");
            return null;
        }

        return dataMap;
    }


    /**
     * For example isEmpty("  ") and isEmpty(new ArrayList()) are true, while isEmpty(0L) and
     * isEmpty(new HashMap()) are false, because maps and numbers are never inspected.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof List) return ((List) obj).size() == 0;
        if (obj instanceof String) return ((String) obj).trim().equals("");
        return false;
    }
}
