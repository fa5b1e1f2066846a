/*
 * Looks up a string resource id by name in the app's own package. An unknown name gives 0.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

public class ResUtil {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
