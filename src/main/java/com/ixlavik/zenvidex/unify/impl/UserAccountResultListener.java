/*
 * Converts a user-account reply into the plugin's own UnifyUserInfo shape. On success the UserInfo
 * bean is copied field by field into a new UnifyUserInfo with nested AccountInfo and GameInfo, and
 * that object, not a string, becomes the OK payload. Every other reply is passed on as an ERROR
 * carrying msg's text.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UserAccountResultListener implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UserAccountResultListener(UnifyLoginPlugin plugin, PluginResultHandler pluginResultHandler) {
        this.plugin = plugin;
        this.handler = pluginResultHandler;
    }

    public void onResult(int code, Object msg) {
        PluginResult pluginResult;
        LogUtil.d(this.plugin.TAG, "getUserAccount code:" + code + "/msg:" + msg);
        // Both conditions are required. A zero code carrying something other than a UserInfo also
        // falls through to the ERROR branch, where msg.toString supplies the text.
        if (code == 0 && (msg instanceof UserInfo)) {
            UserInfo result = (UserInfo) msg;
            UnifyUserInfo unifyUserInfo = new UnifyUserInfo();
            unifyUserInfo.setOpenId(result.openId);
            unifyUserInfo.setSessionId(result.sessionId);
            // account_info and game_info on the reply must be non-null, because their fields are
            // read directly without checks.
            UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
            accountInfo.setPlayer_id(result.account_info.player_id);
            accountInfo.setNick_name(result.account_info.nick_name);
            accountInfo.setGender(result.account_info.gender);
            accountInfo.setAvatar_url(result.account_info.avatar_url);
            accountInfo.setMobile(result.account_info.mobile);
            accountInfo.setRead_name(result.account_info.read_name);
            accountInfo.setBind(result.account_info.bind);
            accountInfo.setUid(result.account_info.uid);
            unifyUserInfo.setAccount_info(accountInfo);
            UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
            gameInfo.setGame_id(result.game_info.game_id);
            gameInfo.setGame_name(result.game_info.game_name);
            unifyUserInfo.setGame_info(gameInfo);
            LogUtil.d(this.plugin.TAG, "getUserAccount userInfo :" + unifyUserInfo.toString());
            // The object itself is handed over so the receiver gets typed access, whereas the
            // error path below sends a plain string.
            pluginResult = new PluginResult(PluginResult.Status.OK, unifyUserInfo);
            this.handler.onHandlePluginResult(pluginResult);
            return;
        }
        pluginResult = new PluginResult(PluginResult.Status.ERROR, msg.toString());
        this.handler.onHandlePluginResult(pluginResult);
    }
}
