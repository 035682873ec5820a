package com.zalrivio.lib.utils;

import android.content.Context;

import com.zalrivio.lib.internal.IxlavikCache;

/**
 * Manage resource Ids.
 */
public final class ResourceIds {
    public static int getIdResource(String resPackageName, String subName) {
        return getResourceId(resPackageName, "id", subName);
    }

    //	R.style.XXXX
    private static int getStyleResource(String resPackageName, String subName) {
        return getResourceId(resPackageName, "style", subName);
    }

    //	R.string.XXXX
    private static int getStringResource(String resPackageName, String subName) {
        return getResourceId(resPackageName, "string", subName);
    }

    //	R.array.XXXX
    private static int getArrayResource(String resPackageName, String subName) {
        return getResourceId(resPackageName, "array", subName);
    }

    //	R.drawable.XXXX
    public static int getDrawableResource(String resPackageName, String subName) {
        return getResourceId(resPackageName, "drawable", subName);
    }

    //	R.layout.XXXX
    public static int getLayoutResource(String resPackageName, String subName) {
        return getResourceId(resPackageName, "layout", subName);
    }

    /**
     * @param resPackageName resource package name.
     * @param resType        "drawable", "layout", "style", "id", "string" ...
     * @param subName        Resource subname. This must be a valid resource name containing
     *                       alphanumeric characters.
     * @return Resource id, or 0 if the lookup fails.
     */

    public static int getResourceId(String resPackageName, String resType, String subName) {
        int res = 0;
        Context context;
        try {
            context = IxlavikCache.get().getApplicationContext();
            res = context.getResources().getIdentifier(subName, resType, resPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


}
