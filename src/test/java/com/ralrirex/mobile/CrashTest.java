/*
 * Follows one crash from disk to server. The default handler must write one file under the app's
 * crashLog folder, and each tfzattachBaseContext tries to upload pending files. A failed upload
 * must keep the file, and a stored one must remove it.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralrirex.example.SdkTest;
import com.ralrirex.mobile.api.UrlConstant;

import org.junit.Test;

import java.io.File;

public class CrashTest extends SdkTest {

    @Test
    public void crashIsSavedThenSentOnTheNextStartAndDeletedOnlyOnceTheServerTookIt() throws Exception {
        launch(true);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + game.getPackageName() + "/crashLog");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        await(() -> dir.list() != null && dir.list().length == 1);

        // Any path under gone/ falls to the stub server's 404 default, so a request arrives but
        // crashLogs stays empty.
        UrlConstant.url = server.url() + "gone/";
        TfzPlatform.getInstance().tfzattachBaseContext(game);
        await(() -> server.web.getRequestCount() > 0 && server.crashLogs.isEmpty());
        settle(10);
        assertEquals(1, dir.list().length);

        UrlConstant.url = server.url();
        TfzPlatform.getInstance().tfzattachBaseContext(game);
        await(() -> dir.list().length == 0);
        assertTrue(server.crashLogs.get(0).contains("IllegalStateException: boom"));
    }
}
