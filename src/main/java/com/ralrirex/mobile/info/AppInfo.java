/*
 * Reads the host app's version name and package name through TfzSDK's application, looking them up
 * again on each call instead of caching them.
 */
package com.ralrirex.mobile.info;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;

public class AppInfo {
    private static AppInfo mInstance;

    public static AppInfo getInstance() {
        if (mInstance == null) {
            mInstance = new AppInfo();
        }
        return mInstance;
    }

    public String getVersionName() {
        // This line is outside the try block, so a NullPointerException from getApplication still
        // reaches the caller.
        Application application = TfzSDK.getInstance().getApplication();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty string instead of an exception.
            return "";
        }
    }

    public String getPackageName() {
        return TfzSDK.getInstance().getApplication().getPackageName();
    }
}
