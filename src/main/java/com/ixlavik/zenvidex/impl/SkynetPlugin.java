package com.ixlavik.zenvidex.impl;

import android.content.Context;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;
import com.ixlavik.zenvidex.lib.internal.RequestCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import java.util.Map;

/**
 * Plugin "skynet": the sdk's own services over the update checker, the game config and the charge point
 * config. At load it takes the cached CDN addresses (switchCDNByCache) before any request is made, then has the
 * server drop expired request caches (sdk_init_info).
 */
public class SkynetPlugin extends Plugin implements InitializeInterface {

	private static SkynetPlugin sInstance;

	private UpdateChecker mUpdateChecker;
	private GameConfig mGameConfig;
	private ResourceManager mResourceManager;

	public static synchronized SkynetPlugin getInstance() {
		if (sInstance == null) {
			sInstance = new SkynetPlugin();
		}
		return sInstance;
	}

	private SkynetPlugin() {
	}

	@Override
	protected void onInitialize(Context context) {
		mUpdateChecker = new UpdateChecker(this);
		mGameConfig = new GameConfig();
		mResourceManager = new ResourceManager(context);
		mResourceManager.addStringPath(ResourceManager.GLOBAL_PATH, "string", "values.xml");
		mResourceManager.addStringPath(ResourceManager.GLOBAL_PATH + "/skynet", "string", "values.xml");
		mResourceManager.commit();
		RequestConfig.switchCDNByCache(context);
		RequestCache.getInstance().cleanExpireData();
	}

	@Override
	public ResourceManager getResourceManager() {
		return mResourceManager;
	}

	@Override
	public void checkUpdate(Map<String, Object> params, PluginResultHandler handler) {
		mUpdateChecker.checkUpdate(handler);
	}

	@Override
	public void versionUpdate(Map<String, Object> params, PluginResultHandler handler) {
		mUpdateChecker.versionUpdate(params, handler);
	}

	@Override
	public void versionUpdateCheck(Map<String, Object> params, PluginResultHandler handler) {
		mUpdateChecker.versionUpdateCheck(params, handler);
	}

	@Override
	public void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler) {
		mGameConfig.getMultiChargePointConfig(this, params, handler);
	}

	@Override
	public void getGameConfig(int channelType, Map<String, String> credentials, final PluginResultHandler handler) {
		SkynetDataRequest.requestGameConfigData(channelType, credentials, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				mGameConfig.callback(SkynetPlugin.this, handler, new PluginResult(PluginResult.Status.OK, String.valueOf(result)));
			}

			@Override
			public void onFail(ServerError error) {
				mGameConfig.callback(SkynetPlugin.this, handler, new PluginResult(PluginResult.Status.ERROR, error));
			}
		});
	}
}
