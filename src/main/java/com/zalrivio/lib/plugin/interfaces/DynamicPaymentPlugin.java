package com.zalrivio.lib.plugin.interfaces;

/** A pay plugin loaded from a plugin apk and registered at run time. */
public abstract class DynamicPaymentPlugin extends AbstractPaymentPlugin {
}
