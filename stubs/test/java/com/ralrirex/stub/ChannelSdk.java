/*
 * Each instance registers itself as the activity callback. Only the first instance reports init,
 * since inited is static. Pay only stores its params in lastPay.
 */
package com.ralrirex.stub;

import android.app.Activity;

import com.ralrirex.game.sdk.ActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.IPay;
import com.ralrirex.game.sdk.plugin.IUser;
import com.ralrirex.game.sdk.verify.TfzToken;

import java.util.UUID;

/**
 * Stand-in for a store's sign-in and billing SDK (the channel plugin named by TFZ_USER_PLUGIN and
 * TFZ_PAY_PLUGIN): it signs in one stand-in account and opens no payment, so orders stay unpaid.
 */
public class ChannelSdk extends ActivityCallbackAdapter implements IUser, IPay {
    private static boolean inited;
    public static TfzPayParams lastPay;

    public ChannelSdk(Activity activity) {
        TfzSDK.getInstance().setActivityCallback(this);
        if (!inited) {
            inited = true;
            TfzSDK.getInstance().onResult(1, "channel init");
        }
    }

    @Override
    public void login() {
        TfzToken token = new TfzToken();
        token.setSuc(true);
        token.setToken(UUID.randomUUID().toString());
        token.setUserID("channel-user");
        token.setTimestamp(System.currentTimeMillis() / 1000);
        TfzSDK.getInstance().onAuthResult(token);
    }

    @Override
    public void logout() {
        TfzSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        TfzSDK.getInstance().onExitResult(true);
    }

    @Override
    public void submitExtraData(TfzUserExtraData data) {
    }

    @Override
    public boolean isSupportMethod(String method) {
        return method.equals("exit") || method.equals("logout");
    }

    @Override
    public void pay(TfzPayParams params) {
        lastPay = params;
    }
}
