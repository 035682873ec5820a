/*
 * Stand-in for the CrossApp engine's Java activity (org.CrossApp.lib.CrossAppActivity, 9miao CrossApp):
 * the activity that hosts the engine's GL view. Only what the shell uses.
 */
package org.CrossApp.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class CrossAppActivity extends Activity {
    private static CrossAppActivity sContext = null;
    public static boolean m_bForground = false;

    public static CrossAppActivity getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(onCreateView());
    }

    public CrossAppGLSurfaceView onCreateView() {
        return new CrossAppGLSurfaceView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_bForground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_bForground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }
}
