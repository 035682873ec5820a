// Stand-in for the JPush SDK's push service cn.jpush.android.service.PushService (not in the tree):
// a plain Service that binds nothing, which is all ServiceWakeTask uses of it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
