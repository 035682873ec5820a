/*
 * Executor wrapper that shuts its delegate pool down when the wrapper is finalized, still letting
 * already queued tasks finish.
 */
package com.zenvidex.library.nuuid.wrapper;

import java.util.concurrent.ExecutorService;

public final class ShutdownOnGcExecutorService extends DelegatingExecutorService {


    public ShutdownOnGcExecutorService(ExecutorService delegate) {
        super(delegate);
    }

    /**
     * 回收时关闭被包装的线程池
     */
    @Override
    protected final void finalize() {
        super.shutdown();
    }

}
