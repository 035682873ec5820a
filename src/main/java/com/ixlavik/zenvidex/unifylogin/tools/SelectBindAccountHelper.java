/*
 * Builds the account choice shown when a phone number is already bound to another player. It
 * parses the server response and takes that player's id and last login time from its result
 * object. It pairs them with the currently logged-in player from AccountManager and opens a
 * SelectDialog listing both. The loading bar is closed whenever the response cannot be used.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.dialog.SelectDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBindAccountHelper {
    private static String tag = "SelectBindAccountHelper";

    //检测到手机已绑定账号，跳出确认页
    public static void showSelectDialog(Activity activity, int code, String phone, String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            JSONObject result = jsonObject.optJSONObject("result");
            // With no result object there is nothing to choose from, so the loading bar is closed
            // instead of being left up.
            if(result == null){
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }
            // optString gives an empty string for an absent field, so a partial result still opens
            // the dialog.
            String pid_phone = result.optString("pid");
            String lastLoginTime_phone = result.optString("last_login_time");
            String pid_current = AccountManager.getInstance().getUnifyLoginResult().player.player_id;
            String lastLoginTime_current = AccountManager.getInstance().getUnifyLoginResult().player.login_time;

            // The phone-bound entry goes first and also carries the phone number; the current
            // entry has only pid and lastLoginTime.
            HashMap<String, String> plistPhone = new HashMap<String, String>();
            plistPhone.put("pid", pid_phone);
            plistPhone.put("phone", phone);
            plistPhone.put("lastLoginTime", lastLoginTime_phone);

            HashMap<String, String> plistCurrent = new HashMap<String, String>();
            plistCurrent.put("pid", pid_current);
            plistCurrent.put("lastLoginTime", lastLoginTime_current);

            ArrayList<Object> playerList = new ArrayList<Object>();
            playerList.add(plistPhone);
            playerList.add(plistCurrent);

            // The listener passed here adds no overrides of its own.
            SelectDialog selectDialog = new SelectDialog(activity, phone, playerList, new InternalUnifyLoginListener() {
            });
            selectDialog.show();
        } catch (JSONException e) {
            // Malformed JSON also closes the loading bar before returning.
            LoadingDialogUtil.getInstance().closeLoadingBar();
            e.printStackTrace();
        }
    }
}
