/*
 * Each call is kept as one string in the static actions list, in call order.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent's ad-tracking SDK (GDTAction), which no registry serves: it sends nothing,
 * it logs each call and keeps it in {@link #actions} so that a run can see what was reported.
 */
public class GDTAction {
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init " + userActionSetId + " " + appSecretKey);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(action + " " + params);
    }

    private static void record(String action) {
        Log.i("GDTAction", action);
        actions.add(action);
    }
}
