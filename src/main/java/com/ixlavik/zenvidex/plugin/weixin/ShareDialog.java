package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;

/** Asks where to share on WeChat: friends (session) or timeline, then shares the server's template there. */
public class ShareDialog {
    private final WeixinPlugin mPlugin;
    private final Activity mActivity;
    private final PluginResultHandler mCb;

    public ShareDialog(WeixinPlugin plugin, Activity activity, ResourceManager resourceManager, PluginResultHandler cb) {
        mPlugin = plugin;
        mActivity = activity;
        mCb = cb;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPlugin.sendSnsWeixinMessage(mCb, which == 1 ? 1 : 2);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mCb.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
                    }
                })
                .show();
    }
}
