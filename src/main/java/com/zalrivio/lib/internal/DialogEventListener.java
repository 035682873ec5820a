package com.zalrivio.lib.internal;

/** Mark of the listeners the pay plugins hand to their dialogs. */
public interface DialogEventListener {
}
