package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.base.ui.ShareView;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;

import java.util.ArrayList;

/** The SDK's share chooser asking where to share on WeChat: friends or timeline, then shares the server's template there. */
public class ShareDialog extends ShareView implements ShareView.ShareViewListener, DialogInterface.OnCancelListener {
    private final WeixinPlugin mPlugin;
    private final PluginResultHandler mCb;

    public ShareDialog(WeixinPlugin plugin, Activity activity, ResourceManager resourceManager, PluginResultHandler cb) {
        super(activity, activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", activity.getPackageName()));
        mPlugin = plugin;
        mCb = cb;
        setShareViewListener(this);
        setOnCancelListener(this);
        ArrayList<ShareItem> items = new ArrayList<ShareItem>();
        for (String name : new String[]{"微信好友", "朋友圈"}) {
            ShareItem item = new ShareItem();
            item.sharePlatform = items.isEmpty() ? ShareItem.WECAHT_FRIENDS : ShareItem.WECAHT_TIMELINE;
            item.sharePlatformName = name;
            items.add(item);
        }
        addShareItem(items);
    }

    @Override
    public void onShare(ShareItem shareItem) {
        dismiss();
        mPlugin.sendSnsWeixinMessage(mCb, shareItem.sharePlatform == ShareItem.WECAHT_TIMELINE ? 1 : 2);
    }

    @Override
    public void onCancel() {
        cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mCb.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }
}
