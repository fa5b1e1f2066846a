/*
 * A one-second debounce kept in a single static timestamp, shared by every caller in the process.
 */
package com.ralrirex.mobile.utils;

import android.os.SystemClock;

public class ClickFilter {
    /**
     * Starts a second in the past so the first call is never fast: even at elapsedRealtime 0, 0 -
     * (-1000) = 1000 is not under 1000.
     */
    private static long lastClickTime = -1000;

    /**
     * True within one second of the last call.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call resets the timestamp, fast or not, so taps every 0.5 s stay fast
        // indefinitely.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }
}
