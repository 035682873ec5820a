/*
 * Callback pair for an exit prompt: one method for confirming the exit, one for cancelling it.
 */
package com.miriren.android.frame.ui;

public interface ExitListener {
    public void onExit();
    public void onCancelExit();
}
