/*
 * Builds and sends account and player-information requests, each as a background call through
 * RequestExecutor that reports to the caller's RequestCallback. Each method only assembles an HTTP
 * method, a relative endpoint path, optional parameters, a flag value and a response type. Nothing
 * is returned, so results reach the caller only through the callback.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.usernoui.bean.PlayerGroup;
import com.ixlavik.zenvidex.usernoui.bean.PrivacyInfo;
import com.ixlavik.zenvidex.usernoui.bean.SocialLoginId;

import java.util.HashMap;

public final class UserRequest {
 
    
    public static void getOpenIdAndSessionId(String playerId, String extraInfo, RequestCallback callback) {
        HashMap params = new HashMap<>();
        
        params.put("player_id", playerId);
        // A null or empty extraInfo leaves the key out entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("extraInfo", extraInfo);
        }
        params.put("sign_version", "0");
        
        // Shares the flag value 4353 with getPrivacy and getPlayerGroup, while getPlayerGrade uses
        // 257.
        RequestExecutor.makeRequestInBackground("POST", 
                "account/openid_sessionid",
                params,
                4353,
                SocialLoginId.class,
                callback);
    }

    
    public static void getPrivacy(RequestCallback callback) {
        // No parameters are sent, so null is passed as the map.
        RequestExecutor.makeRequestInBackground("POST", 
                "accounts/getPrivacy",
                null,
                4353,
                PrivacyInfo.class,
                callback);
    }
    
    public static void getPlayerGroup(RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("GET", 
                "/get_player_payment_group",
                null,
                4353,
                PlayerGroup.class,
                callback);
    }
    
    public static void getPlayerGrade(RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("GET", 
                "game/v2/get_player_grade",
                null,
                257,
                UserLoginPlugin.Grade.class,
                callback);
    }    
    
    public static void getCode(String phone, String type, RequestCallback callback) {
        HashMap params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        // Uses the FLAG_USER_AGENT constant instead of a numeric flag and passes no response type.
        RequestExecutor.makeRequestInBackground("GET", 
                "accounts/getCode",
                params,
                RequestExecutor.FLAG_USER_AGENT,
                null,
                callback);
    }
}
