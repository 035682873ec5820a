package com.zalrivio.lib.internal;

import android.content.Context;

/** Strings and drawables of a pay plugin, read from its assets by the sdk's ResourceManager. */
public class ResourceManager extends com.ixlavik.zenvidex.lib.internal.ResourceManager {
    public ResourceManager(Context context) {
        super(context);
    }
}
