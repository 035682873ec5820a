/*
 * When the device is online, works out an app id and a channel for this package and asks
 * PluginInstaller to check for an update. A stored AppInfo row for the package name comes first.
 * Without one, the id comes from the intent's "appid" extra or, failing that, the manifest's
 * "ids_appid" meta-data, and the channel comes from ChannelReader. Any exception ends the run and
 * is printed only in debug mode.
 */
package com.telrino.hotfix.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telrino.hotfix.model.AppInfo;
import com.telrino.hotfix.db.DatabaseHelper;
import com.telrino.hotfix.util.channel.ChannelReader;
import com.telrino.hotfix.util.DebugLog;
import com.telrino.hotfix.util.HotfixUtils;
import com.telrino.hotfix.util.PluginInstaller;

final class ConnectionChangeTask implements Runnable
{
  final ConnectionChange receiver;

  final Context context;

  final Intent intent;

  ConnectionChangeTask(ConnectionChange receiver, Context context, Intent intent)
  {
    this.receiver = receiver;
    this.context = context;
    this.intent = intent;
  }

  @Override
  public final void run()
  {
    try
    {
      if (HotfixUtils.isNetworkConnected(context))
      {
        AppInfo app = DatabaseHelper.getInstance(context).getAppDao().queryByPackage(context.getPackageName());
        DebugLog.log("hotfix", "NetworkIsConnected");
        if (app == null)
        {
        DebugLog.log("hotfix", "app==null");
          int appId = intent.getIntExtra("appid", 0);
          if (appId == 0)// 如果id为空就去manifest中读取一下
          {

            appId =
                context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("ids_appid", 0);
          }
          String channelId = ChannelReader.getInstance(context).readChannel();
          DebugLog.log("hotfix", channelId);
          DebugLog.logInt("hotfix", appId);
          // The check needs a non-empty channel and a positive id, so an id of 0 from both the
          // extra and the meta-data skips it without any log of why.
          if (intent != null && null != channelId && !channelId.equals("") && appId > 0)
          {
            PluginInstaller.checkUpdate(context, context.getPackageName(), appId + "",
                HotfixUtils.getVersionName(context), channelId);
          }

        }
        else
        {
        	DebugLog.log("hotfix", "app!=null");
          // The stored id is text, so a non-numeric value throws NumberFormatException; the catch
          // below absorbs it and no check runs.
          if (Integer.parseInt(app.getAppId()) > 0)
          {
        	  DebugLog.log("hotfix", "AppId"+Integer.parseInt(app.getAppId()));
            String channelId = app.getChannel();

            // A channel saved on the row wins, and ChannelReader is only the fallback when that
            // value is null or empty.
            if (null == channelId || channelId.equals("")) channelId =
                ChannelReader.getInstance(context).readChannel();
            DebugLog.log("hotfix", "channelId->" + channelId);
            if (null != channelId && !channelId.equals(""))
            {
              PluginInstaller.checkUpdate(context, context.getPackageName(), app.getAppId() + "",
                  HotfixUtils.getVersionName(context), channelId);
            }
          }
        }
      }
    }catch(Exception e){
    	if (!DebugLog.isDebug()) return;
    	e.printStackTrace();
    }
  }
}
