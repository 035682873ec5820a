/*
 * Plugin contract for customer issues. It can submit or append an issue from an Activity, list
 * issues using two int arguments, and fetch one issue's detail by string, all answering through
 * PluginResultHandler. It also has a service screen and an accelerate action.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface OnlineServiceInterface extends PluginInterface
{
  public abstract void appendIssue(Activity paramActivity, String paramString1, String paramString2, PluginResultHandler paramPluginResultHandler);

  public abstract void getIssueDetail(String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract void getIssueList(int paramInt1, int paramInt2, PluginResultHandler paramPluginResultHandler);

  public abstract void runAccelerateByService(Activity paramActivity);

  public abstract void showOnlineService();

  public abstract void submitIssue(Activity paramActivity, int paramInt, String paramString, PluginResultHandler paramPluginResultHandler);
}
