/*
 * A lazily built singleton around one shared Gson instance that converts between JSON text and
 * model classes. A failed parse is logged and returned as null instead of thrown.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.Gson;
import com.ralrirex.mobile.utils.LogUtil;

public class GsonUtil {
    private static GsonUtil mInstance;
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GsonUtil();
        }
        return mInstance;
    }

    /**
     * null when the text is not JSON of that shape.
     */
    public <T> T toModel(String json, Class<T> cls) {
        try {
            // Gson also returns null for null or empty input, so null can mean there was no text
            // at all.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
