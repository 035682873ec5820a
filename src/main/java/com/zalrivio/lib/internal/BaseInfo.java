package com.zalrivio.lib.internal;

/** Base of the beans the pay servers answer with (parsed by Gson). */
public class BaseInfo {
}
