/*
 * Activity that carries out one Weibo share and reports how it ended. onCreate fetches the
 * SDKPluginSina singleton, and init installs the SDK, registers a WbShareHandler and either sends
 * a message built from the singleton's map or finishes with ERROR when no Weibo client is
 * installed. The message always carries text; share_type 1 adds an image and 2 adds an image and a
 * web page. The Weibo client comes back through onNewIntent, where doResultIntent dispatches to
 * the success, cancel or fail callback, and each one forwards a PluginResult through
 * shareOnCallback and closes the activity. The two compression helpers turn raw image bytes into
 * JPEG under a size limit.
 */
package com.ixlavik.zenvidex.plugin.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class Share extends Activity implements WbShareCallback {
    private final static String TAG = "SinaShare";
    /**
     * 512 * 1024 = 524288 bytes, the limit compressImageQuality tries to stay under.
     */
    private final static int SIZE = 512 * 1024;
    /**
     * Created in init; onNewIntent uses it, so init must already have run in onCreate.
     */
    private WbShareHandler shareHandler;

    private SDKPluginSina mSDkSina;
    private String appkey;

    public void init(Map<String, Object> data) {
        LogUtil.d(TAG, "int");
        // Same params key that the login flow uses.
        appkey = (String) IdsZenvidexCache.get().getParamsValue("SINA_APP_KEY");
        String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        String SCOPE = "email,"
                + "direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";

        AuthInfo mAuthInfo = new AuthInfo(this, appkey, REDIRECT_URL, SCOPE);
        WbSdk.install(this, mAuthInfo);
        shareHandler = new WbShareHandler(this);
        // Registration comes after WbSdk.install so the handler picks up the installed AuthInfo.
        shareHandler.registerApp();

        // Without a client the activity finishes and reports ERROR, so the caller still gets an
        // answer.
        if (shareHandler.isWbAppInstalled()) {
            sendMessage(mSDkSina.map);
        } else {
            finish();
            SDKPluginSina.getInstance().shareOnCallback(new PluginResult(PluginResult.Status.ERROR, "not install Sina client"));
        }
    }

    /**
     * Input under 524288 bytes is returned unchanged. Otherwise the image is decoded and
     * re-encoded as JPEG: the loop encodes at the current quality and then lowers it by 10.
     * Example: 100 gives 700 KB, so the loop encodes again at 100 (quality becomes 90), then at 90
     * gives 450 KB (quality becomes 80), and the loop stops, returning the quality-90 bytes.
     */
    public byte[] compressImageQuality(byte[] data) {
        if (data.length < SIZE) {
            return data;
        }
        ByteArrayInputStream ISteam = new ByteArrayInputStream(data);
        Bitmap mbitmap = BitmapFactory.decodeStream(ISteam, null, null);
        int quality = 100;
        ByteArrayOutputStream OStream = new ByteArrayOutputStream();
        mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, OStream);
        byte[] mbyte;
        while (OStream.toByteArray().length >= SIZE) {
            OStream.reset();
            mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, OStream);
            quality -= 10;
            if (quality < 0)
                break;
        }
        mbyte = OStream.toByteArray();
        try {
            OStream.close();
            ISteam.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If even quality 0 stays at or above SIZE, quality falls to -10 and the original bytes
        // come back.
        return quality < 0 ? data : mbyte;
    }

    /**
     * Null input returns null, and bytes whose bounds can't be read (width or height -1) also
     * return null.
     */
    public byte[] compressImage(byte[] data) {
        if (data == null)
            return data;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
        // cleared before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inJustDecodeBounds = false;

        int w = opts.outWidth;
        int h = opts.outHeight;

        int height = 1280;
        int width = 800;
        if (w == -1 || h == -1)
            return null;
        // The sample size is the whole-number ratio of the long side to 800 for landscape or to
        // 1280 for portrait. Example: 2400x1000 gives 2400/800 = 3, and 1000x3000 gives 3000/1280
        // = 2.34, truncated to 2. Square images keep 1.
        int be = 1;
        if (w > h && w > width) {
            be = (int) (opts.outWidth / (float) width);
        } else if (w < h && h > height) {
            be = (int) (opts.outHeight / (float) height);
        }
        // Ratios below 1 (long side under the limit) truncate to 0 and are raised to 1, meaning no
        // downsampling.
        if (be <= 0)
            be = 1;
        opts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Re-encoded at full JPEG quality, then passed to the quality loop for the byte limit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
        return compressImageQuality(buffer.toByteArray());
    }

    public void sendMessage(Map<String, Object> data) {
        LogUtil.d(TAG, "sendMessage mWeiboShareAPI" + shareHandler + ",share Data: " + data);
        sendMultiMessage(data);
    }

    private void sendMultiMessage(Map<String, Object> data) {
        LogUtil.d(TAG, "sendMultiMessage");
        // share_type must be present as an Integer, because the cast unboxes it directly.
        int shareType = (Integer) data.get("share_type");

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        // Text is set for every share type, so a share that is neither 1 nor 2 is text only.
        weiboMessage.textObject = getTextObj(data);

        switch (shareType) {
            case 1: {
                weiboMessage.imageObject = getImageObj(data);
                break;
            }
            case 2: {
                weiboMessage.imageObject = getImageObj(data);
                weiboMessage.mediaObject = getWebpageObj(data);
                break;
            }
            default: {
                break;
            }
        }
        shareHandler.shareMessage(weiboMessage, true);

    }


    private TextObject getTextObj(Map<String, Object> data) {
        LogUtil.d(TAG, "getTextObj");
        TextObject textObject = new TextObject();
        textObject.text = (String) data.get("share_text");
        // An empty or missing share_text becomes a single space, so the text object is never
        // empty.
        if (TextUtils.isEmpty(textObject.text)) {
            LogUtil.d(TAG, "getTextObj text is null");
            textObject.text = " ";
        }
        return textObject;
    }

    private ImageObject getImageObj(Map<String, Object> data) {
        LogUtil.d(TAG, "getImageObj");
        ImageObject imageObject = new ImageObject();
        // share_image must be a Bitmap; without it the method returns null and the message carries
        // no image.
        Bitmap bitmap = (Bitmap) data.get("share_image");
        if (bitmap != null) {
            imageObject.setImageObject(bitmap);
            return imageObject;
        }
        return null;
    }

    private WebpageObject getWebpageObj(Map<String, Object> data) {
        LogUtil.d(TAG, "getWebpageObj");
        WebpageObject mediaObject = new WebpageObject();
        // Each web page object gets a newly generated GUID as its identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = (String) data.get("webpage_title");
        if (TextUtils.isEmpty(mediaObject.title)) {
            LogUtil.d(TAG, "getWebpageObj title is null");
            mediaObject.title = " ";
        }
        mediaObject.description = (String) data.get("webpage_description");
        if (TextUtils.isEmpty(mediaObject.description)) {
            LogUtil.d(TAG, "getWebpageObj description is null");
            mediaObject.description = " ";
        }

        // The same share_image serves as the web page thumbnail.
        Bitmap bitmap = (Bitmap) data.get("share_image");
        if (bitmap != null) {
            mediaObject.setThumbImage(bitmap);
        }
        mediaObject.actionUrl = (String) data.get("webpage_action_url");
        if (TextUtils.isEmpty(mediaObject.actionUrl)) {
            LogUtil.d(TAG, "getWebpageObj actionUrl is null");
            // A missing action URL becomes the empty string, whereas title and description fall
            // back to a single space.
            mediaObject.actionUrl = "";
        }
        return mediaObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, which reads mSDkSina.map.
        mSDkSina = SDKPluginSina.getInstance();
        init(mSDkSina.map);
        LogUtil.d(TAG, "sinaShare onCreate mWeiboShareAPI  appkey:" + appkey + ",map:" + mSDkSina.map);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "sinaShare onNewIntent mWeiboShareAPI:" + shareHandler + ",intent:" + intent);
        // The Weibo client's result arrives here, and doResultIntent routes it to one of the
        // callbacks below.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWbShareCancel() {
        LogUtil.d(TAG, "sinaShare  onWbShareCancel");
        // Each callback reports through the plugin first and then closes this activity.
        SDKPluginSina.getInstance().shareOnCallback(new PluginResult(PluginResult.Status.CANCEL));
        finish();

    }

    @Override
    public void onWbShareFail() {
        LogUtil.d(TAG, "sinaShare  onWbShareFail");
        SDKPluginSina.getInstance().shareOnCallback(new PluginResult(PluginResult.Status.ERROR));
        finish();

    }

    @Override
    public void onWbShareSuccess() {
        LogUtil.d(TAG, "sinaShare  onWbShareSuccess");
        SDKPluginSina.getInstance().shareOnCallback(new PluginResult(PluginResult.Status.OK));
        finish();

    }

}
