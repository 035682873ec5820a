package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.base.ui.ShareView;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;

import java.util.ArrayList;

/** Asks where to share on WeChat in the SDK's share chooser: friends or timeline, then shares the server's template there. */
public class ShareDialog implements ShareView.ShareViewListener, DialogInterface.OnCancelListener {
    private final WeixinPlugin mPlugin;
    private final PluginResultHandler mCb;
    private final ShareView mView;

    public ShareDialog(WeixinPlugin plugin, Activity activity, ResourceManager resourceManager, PluginResultHandler cb) {
        mPlugin = plugin;
        mCb = cb;
        mView = new ShareView(activity, activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", activity.getPackageName()));
        mView.setShareViewListener(this);
        mView.setOnCancelListener(this);
        ArrayList<ShareView.ShareItem> items = new ArrayList<ShareView.ShareItem>();
        items.add(item(ShareView.ShareItem.WECAHT_FRIENDS, "微信好友"));
        items.add(item(ShareView.ShareItem.WECAHT_TIMELINE, "朋友圈"));
        mView.addShareItem(items);
    }

    private static ShareView.ShareItem item(int platform, String name) {
        ShareView.ShareItem item = new ShareView.ShareItem();
        item.sharePlatform = platform;
        item.sharePlatformName = name;
        return item;
    }

    public void show() {
        mView.show();
    }

    @Override
    public void onShare(ShareView.ShareItem shareItem) {
        mView.dismiss();
        mPlugin.sendSnsWeixinMessage(mCb, shareItem.sharePlatform == ShareView.ShareItem.WECAHT_TIMELINE ? 1 : 2);
    }

    @Override
    public void onCancel() {
        mView.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mCb.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }
}
