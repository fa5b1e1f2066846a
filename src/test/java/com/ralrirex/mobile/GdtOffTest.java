/*
 * With channel_callback at SdkServer's default of false, a logged-in session must leave
 * GDTAction's record empty.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertTrue;

import com.qq.gdt.action.GDTAction;
import com.ralrirex.example.SdkTest;

import org.junit.Test;

public class GdtOffTest extends SdkTest {

    @Test
    public void nothingIsSentWithoutChannelCallback() throws Exception {
        launchLoggedIn();
        settle(10);
        assertTrue(GDTAction.actions.isEmpty());
    }
}
