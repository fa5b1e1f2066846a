/*
 * Holds the server base URL, taken from the TFZ_DEFAULT_URL SDK parameter when it is non-empty and
 * from primaryUrl otherwise.
 */
package com.ralrirex.mobile.api;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

public class UrlConstant {

    public static String primaryUrl = "https://primary.example/";
    public static String backupUrl = "https://backup.example/";

    public static String url = primaryUrl;

    static {
        // Runs on first use of the class, so TfzSDK parameters must already be loaded by then.
        String defaultUrl = TfzSDK.getInstance().getSDKParams().getString("TFZ_DEFAULT_URL");
        url = TextUtils.isEmpty(defaultUrl) ? primaryUrl : defaultUrl;
        LogUtil.i("URLConstant url = " + defaultUrl);
    }
}
