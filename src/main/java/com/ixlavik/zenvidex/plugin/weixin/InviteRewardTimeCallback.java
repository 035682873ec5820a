/*
 * Grants reward broadcasts based on a server time response, allowing at most three per 24-hour
 * window. The reward count and window start are kept encrypted in the "dgc_sms_rewards_config"
 * shared preferences. onSuccess reads "result.time", compares it with the stored window start, and
 * then either opens a new window or increments the count, calling
 * plugin.sendRewardsGotBroadcast(1) each time it grants a reward. onFail only logs the error
 * detail.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class InviteRewardTimeCallback implements RequestCallback {
	final WeixinPlugin		plugin;

	InviteRewardTimeCallback(WeixinPlugin weixinplugin) {
		plugin = weixinplugin;
	}

	public void onSuccess(Object obj) {
		String s = (String) obj;
        // A null or empty response body grants nothing and touches no stored state.
        if (s != null && !"".equals(s)) {
            try {
                LogUtil.d("WeixinPlugin", s);
                JSONObject jsonPlatObj = new JSONObject(s);
                JSONObject jsonPlatresultObj = jsonPlatObj.optJSONObject("result");
                if (jsonPlatresultObj != null) {
                    // optLong yields 0 when "time" is absent; the value is multiplied by 1000 so
                    // it shares the unit of the stored times and of the 24*60*60*1000 day.
                    long serverTime = jsonPlatresultObj.optLong("time");
                    CryptUtils cryPto = new CryptUtils("<CRYPT_KEY>");
                    serverTime *= 1000;
                    int sendNumber;
                    long sendTime;
                    SharedPreferences shared = IdsZenvidexCache.get().getApplicationContext().getSharedPreferences("dgc_sms_rewards_config", 0);
                    // On first use the defaults are an encrypted "0" count and the current server
                    // time, so cha becomes 0 and the second branch grants the first reward.
                    sendNumber = Integer.parseInt(cryPto.decrypt(shared.getString("number",cryPto.encrypt("0"))));
                    sendTime = Long.parseLong(cryPto.decrypt(shared.getString("time",cryPto.encrypt(serverTime+""))));
                    long cha = serverTime - sendTime;
                    SharedPreferences.Editor edit = shared.edit();
                    // Example: stored start 1,000,000 and server time 87,400,000 give cha
                    // 86,400,000, one full day, so the window restarts at the server time with the
                    // count at 1.
                    if (cha >= 24*60*60*1000) {
                        edit.putString("time",cryPto.encrypt(""+serverTime));
                        edit.putString("number",cryPto.encrypt("1"));
                        edit.commit();
                        plugin.sendRewardsGotBroadcast(1);
                        LogUtil.d("WeixinPlugin","发送奖励:"+serverTime+":"+sendNumber);
                    } else if (sendNumber < 3 && sendNumber >= 0 && cha >= 0 && cha < 24*60*60*1000) {
                        // The two times are equal only when the default was used, so this persists
                        // the first window start; later rewards keep the window measured from that
                        // start.
                        if (sendTime == serverTime) {
                            edit.putString("time",cryPto.encrypt(""+serverTime));
                        }
                        edit.putString("number",cryPto.encrypt(""+((++sendNumber))));
                        edit.commit();
                        plugin.sendRewardsGotBroadcast(1);
                        LogUtil.d("WeixinPlugin","发送奖励:"+serverTime+":"+sendNumber);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onFail(ServerError servererror) {
		Log.e("WeixinPlugin", servererror.err_detail);
	}
}
