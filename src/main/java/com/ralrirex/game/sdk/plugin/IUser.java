/*
 * Sign-in, sign-out, exit, upload of role data, and a query asking which optional methods the
 * channel supports.
 */
package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzUserExtraData;

/**
 * A channel's sign-in, created by ThreeFiveZeroUser from meta-data TFZ_USER_PLUGIN.
 */
public interface IUser {
    void login();

    void logout();

    void exit();

    void submitExtraData(TfzUserExtraData data);

    boolean isSupportMethod(String method);
}
