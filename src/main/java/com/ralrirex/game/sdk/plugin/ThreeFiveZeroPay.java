/*
 * Lazily created singleton that loads the channel's billing class by reflection and forwards pay
 * calls to it; init must run after TfzSDK has its meta-data.
 */
package com.ralrirex.game.sdk.plugin;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

public class ThreeFiveZeroPay {
    private static ThreeFiveZeroPay mInstance;
    private IPay payPlugin;

    public static ThreeFiveZeroPay getInstance() {
        if (mInstance == null) {
            mInstance = new ThreeFiveZeroPay();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        try {
            String name = TfzSDK.getInstance().getSDKParams().getString("TFZ_PAY_PLUGIN");
            // The class needs a public constructor that takes an Activity. Any failure, from a
            // missing class to a wrong type, is caught and logged, and payPlugin stays null.
            payPlugin = (IPay) Class.forName(name).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.e("pay plugin: " + e);
        }
    }

    public void pay(TfzPayParams params) {
        // Throws NullPointerException when init has not run or has failed.
        payPlugin.pay(params);
    }
}
