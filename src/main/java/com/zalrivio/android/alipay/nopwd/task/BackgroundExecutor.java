package com.zalrivio.android.alipay.nopwd.task;

import com.zalrivio.lib.internal.RequestExecutor;

/** Runs the fast-pay dialogs' work off the main thread, on the pay lib's request pool. */
public final class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void executeInBackground(Runnable task) {
        RequestExecutor.getThreadPoolExecutor().execute(task);
    }
}
