/*
 * Checks forced update. With update_switch on, the update dialog can't be cancelled. Its positive
 * button must download the APK from update_url and start an ACTION_VIEW intent of the
 * package-archive type for the saved file. The dialog stays up and init is never reported.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralrirex.example.SdkTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class UpdateTest extends SdkTest {

    @Test
    public void forcedUpdateStaysOnScreenAndHandsTheDownloadedApkToTheInstaller() throws Exception {
        server.config.put("update_switch", "1");
        server.config.put("update_url", server.url() + "app.apk");
        launch(true);
        await(() -> dialog() != null && dialog().isShowing());
        AlertDialog update = dialog();
        assertFalse(shadowOf(update).isCancelable());
        click(update, AlertDialog.BUTTON_POSITIVE);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the file the intent points to and comparing it with server.apk shows that the
        // whole download was written to disk.
        assertArrayEquals(server.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(update.isShowing());
        assertFalse(game.events.contains("init 1"));
    }
}
