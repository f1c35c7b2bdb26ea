/*
 * Looks up a drawable's resource id by name in the app's own package; the platform returns 0 when
 * no such drawable exists.
 */
package com.ralvilia.core.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
