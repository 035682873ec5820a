/*
 * A Runnable that persists one event. With prefs, it appends the event to the stored string,
 * dedupes the records and commits synchronously. Without prefs, it adds the event to CountStore's
 * static pendingEvents list.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.utils.LogUtil;

final class StoreEventTask
    implements Runnable
{

    StoreEventTask(CountStore countstore, String eventstring)
    {
        store = countstore;
        event = eventstring;
    }

    @Override
    public final void run()
    {
        LogUtil.i("CountStore", (new StringBuilder("event  == ")).append(event).toString());
        if(store.prefs != null)
        {
            String events = store.getStoredEventsWith(event);
            events = CountStore.dedupeEvents(events);
            store.prefs.edit().putString(store.eventKey, events).commit();
        } else
        {
            CountStore.pendingEvents.add(event);
        }
    }

    final CountStore store;
    final String event;
}
