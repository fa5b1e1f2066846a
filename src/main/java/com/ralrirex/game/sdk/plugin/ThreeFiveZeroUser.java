/*
 * Lazily created singleton that loads the channel's sign-in class by reflection and forwards
 * login, logout, exit, role data and support queries to it; init must run after TfzSDK has its
 * meta-data.
 */
package com.ralrirex.game.sdk.plugin;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.utils.LogUtil;

public class ThreeFiveZeroUser {
    private static ThreeFiveZeroUser mInstance;
    private IUser userPlugin;

    public static ThreeFiveZeroUser getInstance() {
        if (mInstance == null) {
            mInstance = new ThreeFiveZeroUser();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        try {
            String name = TfzSDK.getInstance().getSDKParams().getString("TFZ_USER_PLUGIN");
            // The class needs a public constructor that takes an Activity. Any failure, such as a
            // missing meta-data key or a class that does not implement IUser, is caught and
            // logged, and userPlugin stays null.
            userPlugin = (IUser) Class.forName(name).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.e("user plugin: " + e);
        }
    }

    /**
     * Like every forwarder below, this throws NullPointerException if userPlugin was never
     * created.
     */
    public void login() {
        userPlugin.login();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(TfzUserExtraData data) {
        userPlugin.submitExtraData(data);
    }

    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }
}
