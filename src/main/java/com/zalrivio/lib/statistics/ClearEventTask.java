package com.zalrivio.lib.statistics;

import com.zalrivio.lib.utils.LogUtil;

final class ClearEventTask
    implements Runnable
{

    ClearEventTask(CountStore countstore)
    {
        store = countstore;
    }

    @Override
    public final void run()
    {
        LogUtil.i("CountStore", "clear event");
        if(store.prefs != null)
            store.prefs.edit().putString(store.eventKey, "").commit();
    }

    final CountStore store;
}
