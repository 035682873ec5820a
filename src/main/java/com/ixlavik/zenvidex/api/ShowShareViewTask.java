/*
 * Builds and shows a share dialog that lists only the share targets whose apps report as
 * installed. The user's choice is handled by a SharePlatformListener that receives this task and
 * the dialog. The dialog theme, labels and icons are found by resource name in the host activity's
 * package at run time, so the host app must ship them. When no target is available, the dialog is
 * not shown and the optional callback's onFailed gets a message from resources.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.ui.ShareView;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;

import java.util.ArrayList;

final class ShowShareViewTask
  implements Runnable
{
  final Activity activity;
  final IdsZenvidex.ShareMessage shareMessage;
  final IdsZenvidex.CallBack callback;

  ShowShareViewTask(Activity activity, IdsZenvidex.ShareMessage shareMessage, IdsZenvidex.CallBack callback)
  {
    this.activity = activity;
    this.shareMessage = shareMessage;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // getIdentifier returns 0 when the style name is missing, and that 0 is then passed to the
    // ShareView constructor as the theme.
    int themeId = this.activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", this.activity.getPackageName());

    ShareView shareView = new ShareView(this.activity, themeId);
    shareView.setShareViewListener(new SharePlatformListener(this, shareView));
    ArrayList<ShareView.ShareItem> shareItems = new ArrayList<>();
    // Platform codes: 1 = WeChat friends, 2 = WeChat timeline, 3 = QQ
    ShareView.ShareItem friendsItem = new ShareView.ShareItem();
    // Both platform 1 and platform 2 depend on this one install check, so both items appear or
    // neither does. The list order is 1, 2, then 3.
    if (IdsZenvidex.isWXAppInstalled())
    {
      friendsItem.sharePlatform = 1;
      friendsItem.sharePlatformName = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_wechat_friends", "string", this.activity.getPackageName()));

      friendsItem.sharePlatformIconResId = this.activity.getResources().getIdentifier("ledou_wechat_icon", "drawable", this.activity.getPackageName());

      shareItems.add(friendsItem);
      ShareView.ShareItem timelineItem = new ShareView.ShareItem();
      timelineItem.sharePlatformName = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_wechat_timeline", "string", this.activity.getPackageName()));

      timelineItem.sharePlatform = 2;
      timelineItem.sharePlatformIconResId = this.activity.getResources().getIdentifier("ledou_wechat_timeline_icon", "drawable", this.activity.getPackageName());

      shareItems.add(timelineItem);
    }
    // The "qq" plugin is looked up and cast inline, so it must be registered. Its install check
    // needs the activity.
    if (((QQInterface)PluginManager.getDefault(null).findPlugin("qq")).isQQAppInstall(this.activity))
    {
      ShareView.ShareItem qqItem = new ShareView.ShareItem();
      qqItem.sharePlatformName = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_qq", "string", this.activity.getPackageName()));

      qqItem.sharePlatform = 3;
      qqItem.sharePlatformIconResId = this.activity.getResources().getIdentifier("ledou_qq_icon", "drawable", this.activity.getPackageName());

      shareItems.add(qqItem);
    }
    // Example: if only the "qq" plugin reports an install, the list holds one item with platform
    // code 3 and the dialog still shows.
    if (!shareItems.isEmpty())
    {
      shareView.addShareItem(shareItems);
      shareView.show();
      return;
    }
    // This point is reached only when both install checks failed. With a null callback, that case
    // passes silently.
    if (this.callback != null)
    {
      IdsZenvidex.CallBack failedCallback = this.callback;
      String message = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_install_weixin_app", "string", this.activity.getPackageName()));

      failedCallback.onFailed(message);
    }
  }
}
