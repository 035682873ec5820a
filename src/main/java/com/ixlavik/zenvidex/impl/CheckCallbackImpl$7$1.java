/*
 * Install-button listener that passes the file path held by the enclosing Runnable to
 * ContextUtil.installPackage. It uses the plugin's application context, not the activity.
 */
package com.ixlavik.zenvidex.impl;

import android.content.DialogInterface;

import com.ixlavik.zenvidex.lib.utils.ContextUtil;

import java.io.File;

class CheckCallbackImpl$7$1 implements DialogInterface.OnClickListener {
    final CheckCallbackImpl$7 this$1;

    CheckCallbackImpl$7$1(CheckCallbackImpl$7 outer) {
        this$1 = outer;
    }

    public @Override void onClick(DialogInterface dialog, int which) {
        ContextUtil.installPackage(this$1.this$0.mPlugin.getApplicationContext(), new File(this$1.val$file));
    }
}
