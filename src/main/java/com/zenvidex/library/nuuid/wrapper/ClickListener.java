/*
 * Callback for a dialog button click that receives only the dialog itself.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.DialogInterface;

public interface ClickListener {
    public void onClick(DialogInterface dialogInterface);
}
