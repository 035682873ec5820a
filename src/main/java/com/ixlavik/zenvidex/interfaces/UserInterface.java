package com.ixlavik.zenvidex.interfaces;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public interface UserInterface extends PluginInterface {
    void isAuthentication(PluginResultHandler handler);

    void showAuthentication(String name, String idNum, PluginResultHandler handler);

    interface LoginListener {
    }
}
