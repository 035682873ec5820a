/*
 * Static entry points that route login requests by an integer event id, reading their arguments
 * from an untyped HashMap. request sends id 1 to login, which parses loginType and hands it to
 * UnifyLoginApi.login, and id 4 to getVerifyCode, which reads code type, phone and extend flag and
 * calls the UnifyLoginRequest singleton; any other id, including the bind and verify-id constants,
 * does nothing. Password update and reset forward their map unchanged to that singleton.
 */
package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;

import java.util.HashMap;

public class UnifyLoginApiRequest {
    public static int kApiRequest_Login = 1;
    public static int kApiRequest_Bind = 2;
    public static int kApiRequest_VerifyId = 3;
    public static int kApiRequest_GetVerifyCode = 4;

    public static void request(Activity activity,int event_id,HashMap map,RequestCallback callback){
        if(event_id == 1){
            login(activity,map);
        }
        else if(event_id == 4){
            getVerifyCode(activity,map,callback);
        }
    }

    public static void login(Activity activity,HashMap map){
        // loginType may be any object whose text is an integer, e.g. Integer 2 or "2"; a missing
        // key throws NullPointerException and non-numeric text throws NumberFormatException.
        int intLoginType = Integer.parseInt(map.get("loginType").toString());
        // The switch has only a default branch, so every login type takes the same call.
        switch (intLoginType) {
            default:
                UnifyLoginApi.login(activity,intLoginType,map);
                break;
        }
    }

    public static void bind(Activity activity,HashMap map){

    }

    public static void getVerifyCode(Activity activity,HashMap map,RequestCallback callback){
        // isExtend is true only when the value's text is exactly "1"; "true" or "0" gives false,
        // and a missing key throws NullPointerException.
        boolean isExtend = map.get("isExtend").toString().equals("1") ? true : false;
        // These casts need String values or null; any other type throws ClassCastException.
        String codeType = (String) map.get("codeType");
        String phoneNumber = (String) map.get("phoneNumber");

        UnifyLoginRequest.getInstance().accountGetcode(codeType, isExtend, phoneNumber,callback);
    }

    public static void accountUpdataPasswd(HashMap map,RequestCallback callback){
        UnifyLoginRequest.getInstance().accountUpdataPasswd(map,callback);

    }

    private void resetPasswdRequest(HashMap map,String clientId,RequestCallback callback){
        UnifyLoginRequest.getInstance().accountresetPassword(map,callback);

    }
}
