/*
 * Sits between the fetch logic and the request queue. A successful id is saved to shared
 * preferences and, when storage allows, to a per-game file, then reported to the ResultListener
 * together with the caller's UuidCallback. A failure skips saving and reports a failed UuidResult
 * instead.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;
import android.util.Log;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;

final class PersistingUuidCallback implements UuidCallback {
    private Context context;
    private String filePath;
    private ResultListener listener;
    private UuidCallback callback;

    PersistingUuidCallback(final Context context,
                           final String filePath,
                           ResultListener listener,
                           UuidCallback callback) {

        this.context = context;
        this.filePath = filePath;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String error) {

        if (this.listener == null)
            return;
        this.listener.complete(new UuidResult().markFailed(error, callback));
    }

    @Override
    public final void onSuccess(String result) {

        try {
            // Once stored here, fetchUuid returns this value on later runs before it tries any
            // file or the network.
            UuidPreferencesUtil.putString(context, "first_udid", result);
            if (UuidFileStore.isExternalStorageMounted() && UuidFileStore.hasStoragePermissions(context)) {
                UuidFileStore.writeSecureFile(context, result, filePath);
            }
            Log.e(UuidFileStore.TAG, "newUdidSecureFilePath ==> " + filePath);
        } catch (Exception e) {
            Log.e(UuidFileStore.TAG, "getNudid:" + e.getMessage());
        } finally {
            // Sits in finally so the queue still gets a success result, and moves on to the next
            // request, even when saving throws.
            if (this.listener != null) {
                this.listener.complete(new UuidResult(result, callback));
            }
        }
    }
}
