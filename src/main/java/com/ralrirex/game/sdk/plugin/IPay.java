/*
 * A single method that starts a purchase with the given parameters.
 */
package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPayParams;

/**
 * A channel's billing, created by ThreeFiveZeroPay from meta-data TFZ_PAY_PLUGIN.
 */
public interface IPay {
    void pay(TfzPayParams params);
}
