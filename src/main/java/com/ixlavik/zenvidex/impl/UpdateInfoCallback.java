/*
 * Receives the outcome of an update-check request. On success it compares the cached game_version
 * config with the returned version and stores the result in is_latest. It then caches the info as
 * JSON under "version/checkupdate" and saves the current time as checkUpdate_time. Only then is
 * the optional CheckCallback notified. On failure it passes the server error straight to that
 * callback.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.impl.bean.UpdateInfo;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.BasicConfig;

class UpdateInfoCallback
  implements RequestCallback
{
  final UpdateChecker checker;
  /**
   * Timestamp supplied by the creator; it is stored with the cached content instead of the current
   * time.
   */
  final long time;
  final UpdateChecker.CheckCallback callback;

  UpdateInfoCallback(UpdateChecker paramUpdateChecker, long paramLong, UpdateChecker.CheckCallback paramCheckCallback)
  {
    this.checker = paramUpdateChecker;
    this.time = paramLong;
    this.callback = paramCheckCallback;
  }

  public void onSuccess(Object paramObject)
  {
    UpdateInfo localUpdateInfo = (UpdateInfo)paramObject;
    // is_latest is set before serializing, so both the cached JSON and the object passed to onGot
    // include it.
    localUpdateInfo.is_latest = UpdateChecker.versionName_compare(IdsZenvidexCache.get().getConfig("game_version"), localUpdateInfo.version);
    // Cache the serialized result and remember when the check ran
    RequestCache.getInstance().saveContent("version/checkupdate", new Gson().toJson(localUpdateInfo), this.time);
    BasicConfig.putString("checkUpdate_time", String.valueOf(System.currentTimeMillis()));
    // The callback may be null; the response is then only cached.
    if (this.callback != null)
      this.callback.onGot(localUpdateInfo);
  }

  public void onFail(ServerError paramServerError)
  {
    if (this.callback != null)
      this.callback.onCheckFail(paramServerError);
  }
}
