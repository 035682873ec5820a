/*
 * Drains the owner's field c from the front on the calling thread, running each non-null entry,
 * then calls b.access$3700 on the owner.
 */
package com.alipay.apmobilesecuritysdk.g;

final class c implements Runnable {
    final b a;

    c(b owner) {
        this.a = owner;
    }

    // runs queued tasks until the queue is empty
    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(0);

            while(!this.a.c.isEmpty()) {
                Runnable command = (Runnable)this.a.c.pollFirst();
                if (command != null) {
                    command.run();
                }
            }
        } catch (Exception e) {
            // An exception from any task stops the loop; entries not yet polled stay in c.
            ;
        } finally {
            b.access$3700(this.a);
        }

    }
}
