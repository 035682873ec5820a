package com.miriren.android.frame;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.zalrivio.lib.config.DebugConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.miriren.android.frame.bean.Givens;

import java.util.HashMap;

import org.json.JSONObject;

final class GivensFetchTask implements Runnable
{
  final GivensSyncer syncer;

  final SharedPreferences preferences;

  GivensFetchTask(GivensSyncer syncer, SharedPreferences preferences)
  {
    this.syncer = syncer;
    this.preferences = preferences;
  }

  @Override
  public final void run()
  {
    Object result = null;
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("channel_id", IxlavikCache.get().getChannelId());
    params.put("app_key",
        IxlavikCache.get().get("consumer_key"));
    result = RequestExecutor.makeBlockRequest("GET",
        "sdk_activity_paygift", params, 1048832, null);

    // 只有请求本次有返回结果才会写时间
    boolean requestOk = true;
    if (result == ResponseWrapper.IO_ERROR || result == ResponseWrapper.TIMEOUT_ERROR) {
      requestOk = false;
      syncer.setState(2);
    }
    if (requestOk) {
      long lastCheck = System.currentTimeMillis();
      this.preferences.edit().putLong("last_givens_check_t", lastCheck)
          .commit();
    }

    if (result instanceof String) {
      String jsonText = ((String) result).trim();
      try {
        JSONObject jsonO = new JSONObject(jsonText);
        String jsonR = jsonO.getJSONObject("result").toString();
        Givens p = new Gson().fromJson(jsonR, Givens.class);

        // 设置所有礼物的过期状态
        for (Givens.Given given : p.list) {
          for (Givens.Given.GivenItem item : given.gift) {
            item.expired = p.expired;
          }
        }
        String jsonGivens = new Gson().toJson(p);
        // 处理返回结果
        syncer.onGivensFetched(this.syncer.resultHandler, p, jsonGivens);
      } catch (Exception e) {
        if (DebugConfig.isDebug)
          Log.w("GivensSyncer",
              "parse gps error, msg=" + e.toString());
        syncer.setState(2);
      }
    }
    syncer.onFetchDone();
  }
}
