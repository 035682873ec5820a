package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.CrossApp.lib.EngineCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(Intent intent) {
        intent.addCategory(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(String extra) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void registrationIdFromAppStartReachesTheEngine() {
        EngineCalls.received.clear();
        shadowOf(Looper.getMainLooper()).idle(); // the application's JPush init announces its id
        String regId = JPushInterface.getRegistrationID(app);
        assertTrue(EngineCalls.received.contains("setRegId(" + regId + ")"));
    }

    @Test
    public void baiduKeyCheckOkSendsTheRegistrationIdAgain() {
        Robolectric.buildActivity(main.class).setup();
        EngineCalls.received.clear();
        app.sendBroadcast(new Intent("permission check ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setRegId(" + JPushInterface.getRegistrationID(app) + ")", EngineCalls.received.get(0));
    }

    @Test
    public void customMessageIsHandedToTheEngine() {
        shadowOf(Looper.getMainLooper()).idle();
        EngineCalls.received.clear();
        push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "活动开始")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"k\":1}"));
        assertEquals("setCustomMessage(活动开始, {\"k\":1})", EngineCalls.received.get(0));
    }

    @Test
    public void openedNotificationOpensItsScreenInTheRunningGame() {
        Robolectric.buildActivity(main.class).setup();
        EngineCalls.received.clear();
        push(opened("{\"action\":2}"));
        assertEquals("enterInterfaceJava(1069)", EngineCalls.received.get(0));
    }

    @Test
    public void openedNotificationStartsTheGameAndLeavesTheScreenForLater() {
        ActivityController<main> game = Robolectric.buildActivity(main.class).setup();
        game.pause().stop().destroy();
        EngineCalls.received.clear();
        push(opened("{\"action\":4}"));
        assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("setEnterInterface(1055)", EngineCalls.received.get(0));
    }

    @Test
    public void openedNotificationWithoutExtrasChangesNothing() {
        Robolectric.buildActivity(main.class).setup();
        EngineCalls.received.clear();
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        assertTrue(EngineCalls.received.isEmpty());
    }
}
