package com.ixlavik.zenvidex.interfaces.leisure;

import com.ixlavik.zenvidex.base.PluginInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** A plugin that hears the game activity's lifecycle (IdsZenvidex forwards it by method name). */
public interface OnLifeCycleListener extends PluginInterface {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onNewIntent(Intent intent);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
