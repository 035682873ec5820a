package com.zenvidex.library.nuuid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenvidex.library.nuuid.permission.ApplyPermission;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;
import com.zenvidex.library.nuuid.wrapper.UuidRequestQueue;

/**
 * UDID 入口：请求排队，一次取一个（UuidGetTask），结果回到创建它的线程。
 * inject 在缺少存储权限时向 Activity 申请一次；申请过后 isinject 为真一次，调用方（onResume）据此重新取 UDID。
 */
public class UuidGetManager extends UuidRequestQueue {
    public static final int REQUEST_CODE = 10091;
    private static UuidGetManager instance;
    private boolean injected;
    private boolean asked;

    public static synchronized UuidGetManager getInstance() {
        if (instance == null) {
            instance = new UuidGetManager();
        }
        return instance;
    }

    public UuidBuilder build() {
        return new UuidBuilder();
    }

    @Override
    public void inject(Context context, UuidBuilder builder, UuidCallback callback) {
        if (!asked && context instanceof Activity && Build.VERSION.SDK_INT >= 23
                && !ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            asked = true;
            injected = true;
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
        start(context, builder, callback);
    }

    @Override
    public void start(Context context, UuidBuilder builder, UuidCallback callback) {
        append(context, builder, callback);
    }

    @Override
    protected void issue(Context context, UuidBuilder builder, UuidCallback callback) {
        execute(context, builder, callback);
    }

    /** 是否刚申请过权限（取一次后复位） */
    public synchronized boolean isinject(Context context) {
        boolean was = injected;
        injected = false;
        return was;
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                injected = false;
                return;
            }
        }
    }
}
