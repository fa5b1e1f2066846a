/*
 * Callbacks the game registers through TfzSDK.setSDKListener; TfzSDK relays onResult, onLogout,
 * onAuthResult and onExitResult to it directly.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

public interface TfzSDKListener {
    void onInitResult(TfzInitResult result);

    void onLogout();

    void onResult(int statusCode, String msg);

    void onExitResult(boolean exit);

    void onPayResult(TfzPayResult payResult);

    void onAuthResult(TfzToken tfzToken);
}
