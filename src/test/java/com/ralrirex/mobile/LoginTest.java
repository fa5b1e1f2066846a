/*
 * Walks account login end to end. A wrong password leaves the login dialog up with an error toast,
 * and the right one in the same dialog logs in and closes it. The next tfzLogin logs in by itself
 * behind a loading dialog. After logout, tfzLogin opens the account-login dialog again.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ralrirex.example.SdkTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {

    @Test
    public void wrongPasswordAsksAgainRightOneLogsInNextLoginIsAutomaticUntilLogout() throws Exception {
        launch(true);
        awaitEvent("init 1");
        // SdkServer answers a password mismatch with status 1 and the message the toast is
        // expected to show.
        login("player", "wrong");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog again = dialog();
        assertTrue(again.isShowing());

        submit(again, "player", "secret");
        awaitEvent("login 1000 ");
        await(() -> "欢迎回来，player".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isShowing());

        game.events.clear();
        later();
        TfzPlatform.getInstance().tfzLogin(game);
        AlertDialog loading = dialog();
        assertEquals("正在登录…", shadowOf(loading).getMessage().toString());
        awaitEvent("login 1000 ");
        assertFalse(loading.isShowing());

        TfzPlatform.getInstance().tfzLogout(game);
        awaitEvent("logout 8");
        later();
        TfzPlatform.getInstance().tfzLogin(game);
        assertEquals("账号登录", shadowOf(dialog()).getTitle().toString());
    }
}
