/*
 * Runs login, pay and logout through the channel path. The metadata names ChannelSdk as both user
 * and pay plugin, so login reports the stub's fixed channel-user and pay ends in ChannelSdk.pay,
 * which only keeps the params. Three pay taps must leave exactly one order on the server.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;

import com.ralrirex.example.SdkTest;
import com.ralrirex.stub.ChannelSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ChannelTest extends SdkTest {

    @Test
    public void channelLogsInPaysWithTheServersOrderAndLogsOut() throws Exception {
        meta.putString("TFZ_CHANNEL", "store");
        meta.putString("TFZ_USER_PLUGIN", ChannelSdk.class.getName());
        meta.putString("TFZ_PAY_PLUGIN", ChannelSdk.class.getName());
        // Overrides the server's default login_swift of "1" for this run.
        server.config.put("login_swift", "0");
        launch(true);
        awaitEvent("init 1");
        later();
        TfzPlatform.getInstance().tfzLogin(game);
        awaitEvent("login channel-user ");

        later();
        TfzPlatform.getInstance().tfzPay(game, params());
        // A second tap while the first order is still pending must bring the duplicate-order toast
        // instead of a new order.
        TfzPlatform.getInstance().tfzPay(game, params());
        assertEquals("正在下单，请勿重复操作", ShadowToast.getTextOfLatestToast());
        // a tap two seconds later, the order still pending
        ShadowToast.reset();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        TfzPlatform.getInstance().tfzPay(game, params());
        assertEquals("正在下单，请勿重复操作", ShadowToast.getTextOfLatestToast());
        await(() -> ChannelSdk.lastPay != null);
        // The order id the plugin was given must be the one the server issued; orders keeps
        // insertion order, so its first key is that order.
        assertEquals(server.orders.keySet().iterator().next(), ChannelSdk.lastPay.getOrderID());
        assertEquals(1, server.orders.size());

        TfzPlatform.getInstance().tfzLogout(game);
        awaitEvent("logout 8");
    }
}
