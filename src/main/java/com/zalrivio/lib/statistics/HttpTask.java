/*
 * A Runnable that performs one HttpClientHelper2.request for a stored path, method and body, then
 * calls the optional DoneCallback. Exceptions from either step are caught and printed only when
 * AppConfig.debug is set.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.config.AppConfig;

final class HttpTask
    implements Runnable
{

    HttpTask(String path, String method, String body, HttpClientHelper2.DoneCallback callback)
    {
        this.path = path;
        this.method = method;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        try
        {
            // after repeated failures the listener lock is only taken and released again
            if(HttpClientHelper2.failCount >= 3 && HttpClientHelper2.listener != null && HttpClientHelper2.listenerLock.tryLock())
                HttpClientHelper2.listenerLock.unlock();
            HttpClientHelper2.request(path, false, method, body);
            // onDone is skipped when request throws, which happens for a null method.
            if(callback != null)
                callback.onDone();
        }
        catch(Exception e)
        {
            if(AppConfig.debug)
                e.printStackTrace();
        }
    }

    final String path;
    final String method;
    final String body;
    final HttpClientHelper2.DoneCallback callback;
}
