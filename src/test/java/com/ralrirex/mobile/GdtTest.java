/*
 * With GDT ids in metadata and channel_callback on, an init carrying both ids must come first. It
 * is followed by START_APP and REGISTER once each across a launch, logout and second login, and
 * then PURCHASE and ADD_TO_CART for the paid order, in that order.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;

import com.qq.gdt.action.GDTAction;
import com.ralrirex.example.SdkTest;

import org.junit.Test;

import java.util.Arrays;

public class GdtTest extends SdkTest {

    @Test
    public void attributionGetsStartRegisterOnceAndTheFirstPurchase() throws Exception {
        meta.putString("TFZ_GDT_USERACTIONID", "1108");
        meta.putString("TFZ_GDT_APPSECRETKEY", "key");
        server.config.put("channel_callback", true);
        launchLoggedIn();
        TfzPlatform.getInstance().tfzLogout(game);
        awaitEvent("logout 8");
        game.events.clear();
        login("player", "secret");
        awaitEvent("login 1000 ");

        pay(true);
        awaitEvent("pay 10");
        assertEquals(Arrays.asList("init 1108 key", "START_APP", "REGISTER", "PURCHASE {\"value\":600,\"name\":\"robolectric\"}",
                "ADD_TO_CART {\"value\":1,\"name\":\"robolectric\"}"), GDTAction.actions);
    }
}
