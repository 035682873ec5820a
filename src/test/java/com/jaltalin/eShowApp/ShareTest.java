package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.jaltalin.TestDevice;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.CrossApp.lib.EngineCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void startGame() {
        Robolectric.buildActivity(main.class).setup();
        EngineCalls.received.clear();
        Tencent.shared.clear();
        WXAPIFactory.sent.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qqShareReachesQQAndTellsTheEngine() {
        TestDevice.install(Tencent.QQ_PACKAGE, null);
        SCShare.sdk_doShare("衣范儿", "http://game.example/s", "来玩", "http://game.example/i.png", "衣范儿");
        idle();
        assertEquals("http://game.example/s", Tencent.shared.get(0).getString("targetUrl"));
        assertTrue(EngineCalls.received.contains("SendShareCmd()"));
    }

    @Test
    public void qqShareWithoutQQShowsTheError() {
        SCShare.sdk_doShare("衣范儿", "http://game.example/s", "来玩", "http://game.example/i.png", "衣范儿");
        idle();
        assertEquals("提示: 没有安装手机QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(EngineCalls.received.isEmpty());
    }

    @Test
    public void qZoneShareTellsTheEngineOnce() {
        TestDevice.install(Tencent.QQ_PACKAGE, null);
        SCShare.sdk_doShareQZone("衣范儿", "http://game.example/s", "来玩", "http://game.example/i.png", "衣范儿");
        idle();
        assertEquals(1, EngineCalls.received.stream().filter("SendShareCmd()"::equals).count());
    }

    @Test
    public void weChatShareSendsPageWithIconThumb() {
        TestDevice.installWeChat();
        SCShare.sdk_doShareWeChat("衣范儿", "http://game.example/s", "来玩", "", "衣范儿");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(EngineCalls.received.contains("SendShareCmd()"));
    }

    @Test
    public void weChatShareWithoutWeChatIsRefused() {
        SCShare.sdk_doShareFriend("衣范儿", "http://game.example/s", "来玩", "", "衣范儿");
        idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    @Test
    public void weChatPictureIsCopiedToSdcardAndPostedToMoments() throws Exception {
        TestDevice.installWeChat();
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.png");
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        SCShare.sdk_doShareWeChatPic("", "", "pic1.png", shot.getPath(), "FC");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        String copy = ((WXImageObject) req.message.mediaObject).imagePath;
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/com.jaltalin.eShow/pic1.png", copy);
        assertTrue(new File(copy).length() > 0);
    }

    @Test
    public void debugLogIsAppendedOnSdcard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        SCShare.sendDebugLog("game.log", "boot ok");
        SCShare.sendDebugLog("game.log", "login ok");
        File log = new File(Environment.getExternalStorageDirectory(), "com.jaltalin.eshow.debug/game.log");
        String text = new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.matches("(?s).*   boot ok\r\n.*   login ok\r\n"));
    }
}
