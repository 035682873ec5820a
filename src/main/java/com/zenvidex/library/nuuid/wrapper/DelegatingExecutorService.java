/*
 * Wraps another ExecutorService and passes every execute, submit, invoke and lifecycle call
 * straight to it, so subclasses can add behaviour around a pool without reimplementing one.
 * Because submit and the invoke methods are overridden to call the delegate directly, the task
 * wrapping in AbstractExecutorService goes unused, and every future comes from the delegate.
 */
package com.zenvidex.library.nuuid.wrapper;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelegatingExecutorService extends AbstractExecutorService {

    /**
     * Pool that does all the real work; this class owns no threads of its own.
     */
    private final ExecutorService delegate;

    /**
     * Package-private, so only classes in this package, such as ShutdownOnGcExecutorService, can
     * create one.
     */
    DelegatingExecutorService(ExecutorService delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit)
            throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public List invokeAll(Collection tasks) throws InterruptedException {

        return delegate.invokeAll(tasks);
    }

    @Override
    public List invokeAll(Collection tasks,
                          long timeout, TimeUnit unit) throws InterruptedException {

        return delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public Object invokeAny(Collection tasks)
            throws InterruptedException, ExecutionException {

        return delegate.invokeAny(tasks);
    }

    @Override
    public Object invokeAny(Collection tasks,
                            long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {

        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public boolean isShutdown() {

        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {

        return delegate.isTerminated();
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }


    /**
     * Returns the delegate's list of tasks that had not started. The list is raw, so callers must
     * cast its elements themselves.
     */
    @Override
    public List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public Future submit(Runnable task) {

        return delegate.submit(task);
    }

    @Override
    public Future submit(Runnable task, Object result) {

        return delegate.submit(task, result);
    }

    @Override
    public Future submit(Callable task) {

        return delegate.submit(task);
    }
}
