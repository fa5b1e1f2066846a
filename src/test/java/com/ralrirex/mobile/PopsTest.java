/*
 * Checks the two pop-ups the server config turns on at login. The bind-phone dialog can be
 * dismissed, and the real-name dialog stores the name and id on the account. After a second login
 * neither shows: real name because an id is on file, bind phone with its frequency set to 1.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.ralrirex.example.SdkTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PopsTest extends SdkTest {

    /**
     * Returns the first dialog still showing with the given title, or null; every dialog shown in
     * these tests must be an AlertDialog, since each is cast.
     */
    private AlertDialog shown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void realNameAsksUntilAnIdIsOnFileAndBindPhoneStopsAtItsDailyFrequency() throws Exception {
        server.config.put("force_adult_verify", "1");
        server.config.put("bind_cellphone", "1");
        server.config.put("bind_cellphone_frequency", "1");
        launchLoggedIn();
        assertNotNull(shown("绑定手机"));
        click(shown("绑定手机"), AlertDialog.BUTTON_NEGATIVE);
        submit(shown("实名认证"), "张三", "110101199001011234");
        // The server fills id_card only when both name and id are non-empty, so this wait confirms
        // that the submit reached /sdk/real_name.
        await(() -> !server.users.get("player").optString("id_card").isEmpty());
        assertEquals("张三", server.users.get("player").getString("name"));

        TfzPlatform.getInstance().tfzLogout(game);
        awaitEvent("logout 8");
        game.events.clear();
        login("player", "secret");
        awaitEvent("login 1000 ");
        assertNull(shown("实名认证"));
        assertNull(shown("绑定手机"));
    }
}
