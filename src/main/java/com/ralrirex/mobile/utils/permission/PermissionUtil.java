/*
 * Requests runtime permissions in two steps joined by static state. request drops permissions
 * already granted. It then either calls back at once or saves the activity, request code and
 * callback. onRequestPermissionsResult later matches the code and reports which were denied. Only
 * one request is tracked at a time: a second request before the first answer replaces the saved
 * callback and code.
 */
package com.ralrirex.mobile.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks only for what is not granted; the answer comes through TfzSDK.onRequestPermissionsResult.
 */
public class PermissionUtil {
    private static Activity mActivity;
    private static int mRequestCode;
    private static PermissionCallback mCallback;

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied(String[] permissions, boolean neverAsk);
    }

    public static void request(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            // checkPermission with this process's pid and uid asks about the app itself.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // With nothing to ask, the callback runs synchronously and no state is saved.
        if (needed.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        mActivity = activity;
        mRequestCode = requestCode;
        mCallback = callback;
        activity.requestPermissions(needed.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An answer with another code, or with no request pending, is ignored.
        if (mCallback == null || requestCode != mRequestCode) {
            return;
        }
        PermissionCallback callback = mCallback;
        // Cleared before the callback runs, so a repeated answer is not delivered twice and the
        // callback may start a new request.
        mCallback = null;
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A denied permission for which no rationale would be shown counts as never-ask,
                // and one is enough for the whole answer. For example, two denials with rationale
                // true then false give neverAsk true.
                neverAsk |= !mActivity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            // Only the denied permissions are passed, in the order the system answered.
            callback.onPermissionDenied(denied.toArray(new String[0]), neverAsk);
        }
    }
}
