package com.ixlavik.zenvidex.base;

import android.content.Context;

/**
 * What every plugin of the sdk offers: reflective calls by method name, its version, description and context.
 */
public interface PluginInterface {
    Object invoke(String methodName, Class<?>[] parameterTypes, Object[] args);

    String getVersion();

    String getDescription();

    Context getApplicationContext();

    void makeToast(CharSequence text);
}
