/*
 * Map that evicts its least recently accessed entry once a put brings the size above 20, because
 * the access-order flag is true.
 */
package com.netease.nis.bugrpt.report;

import java.util.LinkedHashMap;

@SuppressWarnings("rawtypes")
public final class LruCache extends LinkedHashMap {
    private static final long serialVersionUID = 1L;

    public LruCache() {
        super(16, 0.75f, true);
    }

    private int maxSize = 20;

    @Override
    public final boolean removeEldestEntry(java.util.Map.Entry eldest) {
        return size() > maxSize;
    }
}
