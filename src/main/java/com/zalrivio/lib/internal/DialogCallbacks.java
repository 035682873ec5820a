package com.zalrivio.lib.internal;

/**
 * Mark of the pay lib's classes that are kept by name (LogUtil, BasicConfig, its dialogs).
 */
public interface DialogCallbacks {
}
