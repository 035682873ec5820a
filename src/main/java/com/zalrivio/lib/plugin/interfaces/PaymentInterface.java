package com.zalrivio.lib.plugin.interfaces;

import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** A way to pay: the frame hands it the order's parameters and gets the result back. */
public interface PaymentInterface {
    boolean isEnabled();

    void pay(HashMap<String, Object> params, PluginResultHandler handler);
}
