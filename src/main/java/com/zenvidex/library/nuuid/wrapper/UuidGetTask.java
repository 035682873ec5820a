/*
 * Runnable that the request queue's single-thread executor runs. It starts one fetch with the
 * builder's game id and access token and the caller's callback, and the listener receives the
 * resulting UuidResult.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;
import android.util.Log;

import com.zenvidex.library.nuuid.UuidCallback;

/**
 * task for fetch uuid and report fetch result
 */
public class UuidGetTask implements Runnable {

    private final String tag = UuidGetTask.class.getSimpleName();

    private Context context;

    private UuidBuilder builder;

    private UuidCallback callback;

    /**
     * Receives the outcome of the fetch; the queue passes itself in here.
     */
    private ResultListener listener;

    public UuidGetTask(Context context, UuidBuilder builder, UuidCallback callback, ResultListener listener) {
        super();
        this.context = context;
        this.builder = builder;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {

        Log.i(tag, "UuidGetTask_run");
        UuidFileStore.fetchUuid(this.context, builder.mGameId, builder.mAccessToken, callback, listener);
    }
}
