/*
 * A single callback that passes a sign-in token and two flags for follow-up steps.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

public interface LoginResultLinstener {
    void onLoginSuccess(boolean needVerify, boolean needShowBindPhone, TfzToken token);
}
