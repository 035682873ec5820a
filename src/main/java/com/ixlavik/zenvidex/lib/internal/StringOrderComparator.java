/*
 * Orders strings by String.compareTo, which compares UTF-16 code unit values; a null argument
 * throws NullPointerException.
 */
package com.ixlavik.zenvidex.lib.internal;

import java.util.Comparator;

/**
 * 按照自然排序方式比较字符串的比较器
 */
final class StringOrderComparator implements Comparator<String> {
    @Override
    public final int compare(String object1, String object2) {
        return object1.compareTo(object2);
    }
}
