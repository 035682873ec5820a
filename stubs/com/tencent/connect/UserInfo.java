/*
 * Stand-in for the QQ open SDK (com.tencent.connect.UserInfo, open_sdk.jar). Only the members the app calls.
 * getUserInfo answers the signed-in QQ user's profile (ret 0, nickname, figureurl) for a valid session, else
 * the error QQ gives for a bad token (ret 100030 as onError).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid() || token.getOpenId() == null) {
            listener.onError(new UiError(100030, "token invalid", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                    .put("nickname", "QQ" + token.getOpenId())
                    .put("figureurl_qq_1", "http://q.qlogo.cn/qqapp/" + token.getAppId() + "/" + token.getOpenId() + "/40"));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
