package com.jaltalin;

import android.app.Activity;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.jaltalin.thirdsdk.SdkManager;

import localserver.CoreRoutes;
import localserver.TrackRoutes;

/**
 * The engine's SdkManager.init with the SDK's servers at the local server: as in IdsZenvidexTest, the v1
 * tracker is started at it first (it reads the same cached-address preferences in its own format and starts
 * once per process), then the SDK's cached CDN address points at it.
 */
public class LocalSdk {
    public static void engineInit(Activity activity) throws Exception {
        TrackRoutes.pointTrackers(activity);
        CalbeDexAPI.initApi(activity, "u776eshowjd", "1000", "2.1.0");
        PluginInterface skynet = PluginManager.getDefault(null).findPlugin("skynet");
        CoreRoutes.pointSdkAt(skynet == null ? activity : skynet.getApplicationContext());
        SdkManager.init(activity);
    }
}
