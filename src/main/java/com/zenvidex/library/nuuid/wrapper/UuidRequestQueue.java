/*
 * Runs id requests one after another. append queues each request and issues it only when none is
 * running, and a success posted through ResultHandler clears the busy flag and issues the next
 * one. Subclasses supply issue; fetch work can run on one worker thread through execute, and
 * results come back on the handler's thread.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.IUuidInit;
import com.zenvidex.library.nuuid.UuidCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class UuidRequestQueue implements IUuidInit, ResultListener {

    protected final String TAG = UuidRequestQueue.class.getSimpleName();

    private ResultHandler mQueueHandler;

    private ExecutorService mThreadPoolExecutor;

    /**
     * Pending QueuedRequest objects in the order they arrived; takeout removes them from the
     * front.
     */
    private List mTaskQueue = null;

    /**
     * True from dispose until ResultHandler calls reset after a success.
     */
    private boolean mQueueExecute = false;

    public UuidRequestQueue() {
        super();
        this.mTaskQueue = new ArrayList();
        this.mQueueHandler = new ResultHandler(this);
        // One thread with a work queue of 50. A task submitted while the queue is full is rejected
        // with RejectedExecutionException.
        this.mThreadPoolExecutor = new ShutdownOnGcExecutorService(new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue(50)));


    }

    /**
     * execute task
     */
    protected synchronized void execute(Context context, UuidBuilder builder, UuidCallback callback) {


        // Passes the application context so the task does not hold on to the caller's context.
        this.mThreadPoolExecutor.execute(new UuidGetTask(context.getApplicationContext(), builder, callback, this));

    }


    protected synchronized void append(Context context, UuidBuilder builder, UuidCallback callback) {

        QueuedRequest request = new QueuedRequest(context, builder, callback);
        this.mTaskQueue.add(request);
        if (!this.mQueueExecute) {
            dispose(takeout());
        }

    }

    protected abstract void issue(Context context, UuidBuilder builder, UuidCallback callback);

    @Override
    public void complete(UuidResult results) {
        // Moves the result from the worker thread to the handler's thread as a message with code
        // 0.
        this.mQueueHandler.obtainMessage(0, results).sendToTarget();
    }

    protected void reset() {

        this.mQueueExecute = false;
    }

    protected QueuedRequest takeout() {
        if (!this.mTaskQueue.isEmpty())
            return (QueuedRequest) this.mTaskQueue.remove(0);
        return null;
    }

    protected void next() {
        dispose(takeout());
    }

    protected void dispose(QueuedRequest request) {
        if (request != null) {
            this.mQueueExecute = true;
            issue(request.context, request.builder, request.callback);
        }
    }
}
