package com.zalrivio.lib.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Base of the pay frame and of the pay plugins: {@link #initialize(Context)} gives it the application
 * context and calls {@link #onInitialize(Context)}; it posts to the main thread and shows toasts.
 */
public abstract class Plugin {
    private Context mApplicationContext;
    private boolean mInitialized;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final void initialize(Context context) {
        if (mInitialized) {
            return;
        }
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mInitialized = true;
        onInitialize(mApplicationContext);
    }

    protected void onInitialize(Context context) {
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void makeToast(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mApplicationContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
