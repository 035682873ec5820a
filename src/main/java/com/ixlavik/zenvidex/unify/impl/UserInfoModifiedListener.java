/*
 * Receives notice that user details were changed and publishes them through the shared static
 * UnifyLoginPlugin.modifyHandler instead of a per-call handler. The changed UserInfo is copied
 * into a UnifyUserInfo and put into a map under key_user_info, together with a numeric
 * key_modify_type, then sent as an OK result. A missing argument sends an ERROR instead, and when
 * modifyHandler is null the result is dropped silently.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;

import java.util.HashMap;

class UserInfoModifiedListener extends ModifyUserInfoListener {
    final UnifyLoginPlugin plugin;

    UserInfoModifiedListener(UnifyLoginPlugin plugin) {
        this.plugin = plugin;
    }

    public void modifyUserInfo(UserInfo userInfo, ModifyUserInfoType modifyUserInfoType) {
        // The base implementation runs first, before any null check, so it sees the arguments even
        // when they are null.
        super.modifyUserInfo(userInfo, modifyUserInfoType);
        if (userInfo == null || modifyUserInfoType == null) {
            Log.e(this.plugin.TAG, "setModifyUserInfoListener1");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, "userInfo or modifyUserInfoType  is null");
            // Either way the method returns here, so the conversion below never touches a null
            // argument.
            if (UnifyLoginPlugin.modifyHandler != null) {
                UnifyLoginPlugin.modifyHandler.onHandlePluginResult(pluginResult);
                return;
            }
            return;
        }
        Log.e(this.plugin.TAG, "setModifyUserInfoListener2");
        UnifyUserInfo unifyUserInfo = new UnifyUserInfo();
        unifyUserInfo.setOpenId(userInfo.openId);
        unifyUserInfo.setSessionId(userInfo.sessionId);
        UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
        // Only userInfo itself is null-checked above; its account_info and game_info are read
        // without checks and must be present.
        accountInfo.setPlayer_id(userInfo.account_info.player_id);
        accountInfo.setNick_name(userInfo.account_info.nick_name);
        accountInfo.setGender(userInfo.account_info.gender);
        accountInfo.setAvatar_url(userInfo.account_info.avatar_url);
        accountInfo.setMobile(userInfo.account_info.mobile);
        accountInfo.setRead_name(userInfo.account_info.read_name);
        accountInfo.setBind(userInfo.account_info.bind);
        accountInfo.setUid(userInfo.account_info.uid);
        unifyUserInfo.setAccount_info(accountInfo);
        UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
        gameInfo.setGame_id(userInfo.game_info.game_id);
        gameInfo.setGame_name(userInfo.game_info.game_name);
        unifyUserInfo.setGame_info(gameInfo);
        LogUtil.d(this.plugin.TAG, "getUserAccount userInfo Bindtype:" + unifyUserInfo.getAccount_info().getBind());
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_user_info", unifyUserInfo);
        // password gives 2 and phoneNumber gives 1. Any other ModifyUserInfoType leaves the value
        // at -1, so receivers see -1 for every other change type.
        int type = -1;
        if (modifyUserInfoType == ModifyUserInfoType.password) {
            type = 2;
            Log.e(this.plugin.TAG, "setModifyUserInfoListener3");
        } else if (modifyUserInfoType == ModifyUserInfoType.phoneNumber) {
            type = 1;
            Log.e(this.plugin.TAG, "setModifyUserInfoListener4");
        }
        map.put("key_modify_type", type);
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, (Object) map);
        if (UnifyLoginPlugin.modifyHandler != null) {
            UnifyLoginPlugin.modifyHandler.onHandlePluginResult(pluginResult);
        }
    }
}
