/*
 * Checks exit: tfzExit shows a dialog whose positive button must end the process with status 0,
 * with "exit" as the game's last event and its activity finishing.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.ralrirex.example.SdkTest;

import org.junit.Test;

public class ExitTest extends SdkTest {

    @Test
    public void exitDialogTellsTheGameThenEndsTheApp() throws Exception {
        launch(true);
        awaitEvent("init 1");
        TfzPlatform.getInstance().tfzExit(game);
        settle(1);
        AlertDialog exit = dialog();
        assertEquals(0, exitStatus(() -> click(exit, AlertDialog.BUTTON_POSITIVE)));
        assertEquals("exit", game.events.get(game.events.size() - 1));
        assertTrue(game.isFinishing());
    }
}
