/*
 * Reads the channel name from the SDK's meta-data on every call, so it always reflects what TfzSDK
 * holds at that moment.
 */
package com.ralrirex.mobile.info;

import com.ralrirex.game.sdk.TfzSDK;

public class ChannelInfo {
    private static ChannelInfo mInstance;

    public static ChannelInfo getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelInfo();
        }
        return mInstance;
    }

    /**
     * meta-data TFZ_CHANNEL; "" when the game has no channel.
     */
    public String getChannel() {
        // Bundle returns the default when the key is missing or holds a non-String value; a
        // numeric meta-data value, which the platform stores as an int, therefore also gives "".
        return TfzSDK.getInstance().getMetaData().getString("TFZ_CHANNEL", "");
    }
}
