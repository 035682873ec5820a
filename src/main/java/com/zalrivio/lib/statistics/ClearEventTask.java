package com.zalrivio.lib.statistics;

import com.zalrivio.lib.utils.LogUtil;

final class ClearEventTask
    implements Runnable
{

    ClearEventTask(CountStore countstore, String uploaded)
    {
        store = countstore;
        event = uploaded;
    }

    @Override
    public final void run()
    {
        LogUtil.i("CountStore", "clear event");
        if(store.prefs != null)
        {
            // an uploaded event leaves the store, the others still wait for theirs; no event clears them all
            String events = "\n" + store.prefs.getString(store.eventKey, "");
            for(String item : event != null ? event.split("\n") : new String[0])
                events = events.replace("\n" + item.trim() + "\n", "\n");
            store.prefs.edit().putString(store.eventKey, event != null ? events.substring(1) : "").commit();
        }
    }

    final CountStore store;
    final String event;
}
