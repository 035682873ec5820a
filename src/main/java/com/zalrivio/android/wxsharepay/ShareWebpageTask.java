package com.zalrivio.android.wxsharepay;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.zalrivio.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares the pay page to WeChat (friends or moments): the page's link, title and description, with the share
 * picture as thumb (the cached one, else downloaded from its url and cached).
 */
final class ShareWebpageTask implements Runnable {
    private final WxSharePayPlugin plugin;
    private final String url;
    private final boolean useCache;
    private final String imageUrl;
    private final String title;
    private final String description;
    private final int type;

    ShareWebpageTask(WxSharePayPlugin plugin, String url, boolean useCache, String imageUrl, String title,
                     String description, int type) {
        this.plugin = plugin;
        this.url = url;
        this.useCache = useCache;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    @Override
    public void run() {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        try {
            message.thumbData = useCache ? plugin.checkCacheImage() : download();
            if (!useCache && message.thumbData != null) {
                plugin.cacheShareImage(message.thumbData);
            }
        } catch (Exception e) {
            LogUtil.e("WxSharePayPlugin", "share picture: " + e);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = plugin.buildTransaction("webpage");
        req.message = message;
        req.scene = type == WxSharePayPlugin.SHARE_TYPE_FRIENDS ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        WxSharePayPlugin.wxApi.sendReq(req);
    }

    private byte[] download() throws Exception {
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        InputStream in = new URL(imageUrl).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
