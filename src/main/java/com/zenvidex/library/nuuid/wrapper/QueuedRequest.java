/*
 * Holds the three arguments of one pending fetch while UuidRequestQueue waits to issue it.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;

public final class QueuedRequest {

    public Context context;
    public UuidBuilder builder;
    public UuidCallback callback;

    public QueuedRequest(Context context, UuidBuilder builder, UuidCallback callback) {
        super();
        this.context = context;
        this.builder = builder;
        this.callback = callback;
    }

}
