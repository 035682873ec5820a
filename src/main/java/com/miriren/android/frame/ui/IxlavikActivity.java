package com.miriren.android.frame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

/**
 * 支付界面：PaymentPlugin 以 FLAG_ACTIVITY_NEW_TASK 启动，放一个 IxlavikFragment（只显示对话框），把生命周期、
 * 新 Intent、activity 结果转给它；支付插件的结果(onHandlePluginResult)交给它的 handler
 */
public class IxlavikActivity extends Activity implements PluginResultHandler {
    private IxlavikFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new IxlavikFragment();
        getFragmentManager().beginTransaction().add(fragment, "ixlavik_pay").commitNow();
    }

    @Override
    public void onHandlePluginResult(final PluginResult result) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(0, result));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fragment.handleNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragment.handleStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.handleResume();
    }

    @Override
    protected void onPause() {
        fragment.handlePause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragment.handleStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragment.handleDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        fragment.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.handleActivityResult(requestCode, resultCode, data);
    }
}
