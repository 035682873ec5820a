/*
 * Handles tasks that the thread pool refuses by logging a warning with the runnable's string form.
 * The task is neither run nor retried, so its callback never fires.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Logs runnables rejected by the request executor.
 */
final class RejectedTaskLogger implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Log.w("RequestExecutor", "reject runnable " + runnable);
    }
}
