/*
 * Five result callbacks, one for each SDK step. Init, logout and pay report only an int code,
 * while login reports the whole token.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * Implemented by the game: what the SDK reports back.
 */
public interface TfzSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TfzToken token);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
