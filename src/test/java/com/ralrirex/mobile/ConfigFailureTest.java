/*
 * Checks that the config fetch fails over to the backup address: with the main server shut down,
 * the SDK must end up initialising from the backup and keep the backup address in UrlConstant.url.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;

import com.ralrirex.example.SdkTest;
import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.stub.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConfigFailureTest extends SdkTest {

    @Test
    public void thirdFailedConfigFetchSwitchesToTheBackupAddress() throws Exception {
        SdkServer backup = new SdkServer();
        UrlConstant.backupUrl = backup.url();
        server.web.shutdown();
        launch(true);
        // Two rounds: each waits for the init-failure toast, resets it so the next await needs a
        // fresh toast, then retries through tfzLogin.
        for (int failures = 1; failures < 3; failures++) {
            await(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            later();
            TfzPlatform.getInstance().tfzLogin(game);
        }
        awaitEvent("init 1");
        assertEquals(backup.url(), UrlConstant.url);
        backup.web.shutdown();
    }
}
