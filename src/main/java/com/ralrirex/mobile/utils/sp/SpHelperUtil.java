/*
 * A lazily built singleton over the tfz_sdk preferences file. put picks the typed setter from the
 * value's runtime type, and get picks the typed getter from the default's runtime type.
 */
package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one SharedPreferences file; a value's type follows the default given to get.
 */
public class SpHelperUtil {
    private static SpHelperUtil mInstance;
    private final SharedPreferences sp;

    private SpHelperUtil(Context context) {
        // The application context is kept instead of the one passed in, so the singleton holds no
        // activity. Only the first caller's context is ever used.
        sp = context.getApplicationContext().getSharedPreferences("tfz_sdk", Context.MODE_PRIVATE);
    }

    public static SpHelperUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SpHelperUtil(context);
        }
        return mInstance;
    }

    /**
     * apply writes asynchronously but updates the in-memory values at once, so a get right
     * afterwards already sees the new value.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and every other type are stored as toString text. For example, a Double 1.5
            // becomes "1.5", which get reads back only with a String default. A null value stores
            // null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // Any default that is not one of the four boxed types must be a String or null, or
            // this cast fails.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
