package com.jaltalin;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.jaltalin.thirdsdk.SdkManager;

import localserver.CoreRoutes;
import localserver.TrackRoutes;

/**
 * The engine's SdkManager.init with the SDK's servers at the local server (as in IdsZenvidexTest): the
 * cached CDN address that the SDK and its v1 tracker read names the local server.
 */
public class LocalSdk {
    public static void engineInit(Activity activity) throws Exception {
        TrackRoutes.install();
        PluginInterface skynet = PluginManager.getDefault(null).findPlugin("skynet");
        // v2's address; then the cached CDN address that names the SDK's servers and v1's
        TrackRoutes.pointTrackers(skynet == null ? activity : skynet.getApplicationContext());
        CoreRoutes.pointSdkAt(skynet == null ? activity : skynet.getApplicationContext());
        SdkManager.init(activity);
    }
}
