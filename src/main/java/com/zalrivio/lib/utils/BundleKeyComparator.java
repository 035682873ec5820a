package com.zalrivio.lib.utils;

import java.util.Comparator;

/**
 * Compare two String
 */
final class BundleKeyComparator implements Comparator {

    /**
     * @see Comparator#compare(Object, Object)
     */
    @Override
    public final int compare(Object o1, Object o2) {
        return (compareStrings((String) o1, (String) o2));
    }

    /**
     * @return Return String#compareTo() result.
     */
    private static int compareStrings(String s1, String s2) {
        return (s1.compareTo(s2));
    }
}
