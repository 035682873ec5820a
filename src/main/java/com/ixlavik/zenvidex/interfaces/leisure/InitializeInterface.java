package com.ixlavik.zenvidex.interfaces.leisure;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/** The sdk's own services ("skynet"): update check, game config, multi charge point config. */
public interface InitializeInterface extends PluginInterface {
    void checkUpdate(Map<String, Object> params, PluginResultHandler handler);

    void getGameConfig(int channelType, Map<String, String> credentials, PluginResultHandler handler);

    void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler);

    void versionUpdate(Map<String, Object> params, PluginResultHandler handler);

    void versionUpdateCheck(Map<String, Object> params, PluginResultHandler handler);
}
