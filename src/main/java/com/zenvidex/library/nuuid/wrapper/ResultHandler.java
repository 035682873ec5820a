/*
 * Receives UuidResult messages on the Looper thread that created it and passes them to the
 * caller's callback. On success it also clears the queue's busy flag and starts the next queued
 * request; on failure it only notifies the callback.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.os.Handler;
import android.os.Message;

/**
 * Handle Result
 */
final class ResultHandler extends Handler {

    private UuidRequestQueue owner;

    ResultHandler(UuidRequestQueue owner) {

        // The no-argument Handler constructor binds to the current thread's Looper, so the owning
        // queue must be built on a thread that has one.
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {

        UuidResult result = (UuidResult) message.obj;
        switch (result.status) {

            case 0:
                // success！
                if (result.callback != null) {
                    result.callback.onSuccess(result.value);
                }


                //reset status
                owner.reset();
                //start next task
                owner.next();
                break;
            case 1:
                // failed
                if (result.callback == null)
                    return;
                result.callback.onFailed(result.error);
        }

    }
}
