/*
 * Runnable that relays an onActivityResult call, with its request code, result code and Intent, to
 * the UserLoginInterface plugin registered as "noUi".
 */
package com.ixlavik.zenvidex.api;

import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class NoUiActivityResultTask implements Runnable {
    final int requestCode;
    final int resultCode;
    final Intent data;

    NoUiActivityResultTask(int requestCode,
                       int resultCode,
                       Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        // Catching Exception also covers a failed cast and anything the plugin's onActivityResult
        // throws, so no Exception escapes run whatever state the plugin is in.
        try {
            UserLoginInterface login = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            login.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            // plugin may be absent; ignore
        }
    }
}
