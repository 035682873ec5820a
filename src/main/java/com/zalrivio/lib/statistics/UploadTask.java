/*
 * A Runnable that hands one event string to CountStore.uploadData on whichever thread runs it.
 */
package com.zalrivio.lib.statistics;

final class UploadTask
    implements Runnable
{

    UploadTask(CountStore countstore, String Event)
    {
        store = countstore;
        event = Event;
    }

    @Override
    public final void run()
    {
        store.uploadData(event);
    }

    final CountStore store;
    final String event;
}
