/*
 * A single scripted pass through the SDK from the game's side. Each step waits for the event or
 * server state it should cause before the next step starts.
 */
package com.ralrirex.example;

import android.app.AlertDialog;

import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.TfzPlatform;

import org.junit.Test;

/**
 * The example: a game goes through init, login, role data, pay, logout and exit against the
 * stand-in server; GameActivity prints what the game gets. Started by `mvn -q test -Dtest=ExampleRun`.
 */
public class ExampleRun extends SdkTest {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server at " + server.url() + ", account player/secret");
        launch(true);
        awaitEvent("init 1");

        TfzPlatform.getInstance().tfzLogin(game);
        // dialog() is now the SDK login form. It is filled with the account SdkTest registered on
        // the server, and submit is tapped.
        submit(dialog(), "player", "secret");
        awaitEvent("login ");

        TfzUserExtraData role = new TfzUserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setServerID("s1");
        TfzPlatform.getInstance().tfzSubmitExtendData(game, role);
        // The role submit is checked on the server side, because the game receives no event for
        // it.
        await(() -> server.roles.size() == 1);
        System.out.println("server kept role: " + server.roles.get(0));

        // Pays without marking the order paid, and then waits only for some pay event, whatever
        // its code.
        pay(false);
        awaitEvent("pay ");

        TfzPlatform.getInstance().tfzLogout(game);
        awaitEvent("logout ");

        TfzPlatform.getInstance().tfzExit(game);
        // One 20 ms step lets the exit dialog appear before it is fetched.
        settle(1);
        AlertDialog exit = dialog();
        // The exit tap ends in System.exit, which exitStatus catches so the test run goes on.
        int status = exitStatus(() -> click(exit, AlertDialog.BUTTON_POSITIVE));
        System.out.println("the app asked to end with status " + status);
    }
}
