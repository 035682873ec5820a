package com.telrino.hotfix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one background thread the plugin updater's tasks run on, one after another. */
public final class TaskExecutor {
    private static final ExecutorService INSTANCE = Executors.newSingleThreadExecutor();

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
