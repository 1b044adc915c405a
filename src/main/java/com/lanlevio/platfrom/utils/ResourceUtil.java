/*
 * Finds layout and drawable ids by resource name in the app's own package. getIdentifier returns 0
 * for an unknown name, so callers must check for 0 before using an id.
 */
package com.lanlevio.platfrom.utils;

import android.content.Context;

/**
 * Looks resources up by name; 0 when there is none.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
