package com.ixlavik.zenvidex.base.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * Base of every plugin that PluginManager loads: the manager gives it the application context and calls
 * {@link #onInitialize(Context)}; it posts to the main thread and answers reflective calls by name.
 */
public abstract class Plugin implements PluginInterface {
    private static final String TAG = "Plugin";

    private Context mApplicationContext;
    private String mVersion;
    private String mDescription;
    private ProgressDialog mLoadingBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlePluginMessage(msg);
        }
    };

    final void attach(Context context, String version, String description) {
        mApplicationContext = context;
        mVersion = version;
        mDescription = description;
        onInitialize(context);
    }

    protected void onInitialize(Context context) {
    }

    public void handlePluginMessage(Message msg) {
    }

    @Override
    public Object invoke(String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = getClass().getMethod(methodName, parameterTypes);
            return method.invoke(this, args);
        } catch (Exception e) {
            LogUtil.e(TAG, "invoke " + getClass().getName() + "." + methodName + " failed", e);
        }
        return null;
    }

    @Override
    public String getVersion() {
        return mVersion;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public void makeToast(final CharSequence text) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mApplicationContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void showLoadingBar(final Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingBar == null && activity != null && !activity.isFinishing()) {
                    mLoadingBar = ProgressDialog.show(activity, null, null, true, false);
                }
            }
        });
    }

    public void closeLoadingBar() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingBar != null) {
                    mLoadingBar.dismiss();
                    mLoadingBar = null;
                }
            }
        });
    }

    public ResourceManager getResourceManager() {
        return ResourceManager.getGlobal(mApplicationContext);
    }

    public String getString(String key) {
        return getResourceManager().getString(key);
    }

    public Drawable getDrawable(String key) {
        return getResourceManager().getDrawable(key);
    }
}
