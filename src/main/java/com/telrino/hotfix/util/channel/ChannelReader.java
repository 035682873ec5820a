package com.telrino.hotfix.util.channel;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

/** The app's channel: handed on to the SDK's (channel_id of its config). */
public final class ChannelReader {
    private final Context context;

    private ChannelReader(Context context) {
        this.context = context;
    }

    public static ChannelReader getInstance(Context context) {
        return new ChannelReader(context);
    }

    public String readChannel() {
        return IdsZenvidexCache.get(context).getChannelId();
    }
}
