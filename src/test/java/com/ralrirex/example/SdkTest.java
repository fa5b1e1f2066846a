/*
 * Base for the example runs. Before each test it starts SdkServer with one account and points the
 * SDK's url meta-data at it. Its helpers then drive GameActivity as a user would, by filling and
 * tapping the SDK's dialogs. Work posted to the main thread runs only when a helper idles the
 * Robolectric main looper, so the waits poll in 20 ms steps that idle it. The helpers build on
 * each other: launch before login, login before pay, and exitStatus wraps the final tap that
 * exits.
 */
package com.ralrirex.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Runs GameActivity under Robolectric against the stand-in server, as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected SdkServer server;
    protected GameActivity game;
    /**
     * launch reads this as the app's meta-data, so startServer has to fill it before launch runs.
     */
    protected final Bundle meta = new Bundle();

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        server.addUser("player", "secret");
        // The SDK's url meta-data points at the local server, so every SDK request goes there.
        meta.putString("TFZ_DEFAULT_URL", server.url());
        meta.putInt("TFZ350_GAME_ID", 350);
    }

    @After
    public void stopServer() throws Exception {
        server.web.shutdown();
    }

    /**
     * Starts the game with meta as its meta-data and answers the SDK's permission request.
     */
    protected void launch(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is placed in the package info before the activity is built, so it is
        // already there when GameActivity's onCreate starts the SDK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // setup has run onCreate through onResume; this reads back the permissions asked for
        // during that time.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        // Drops the activities started so far, so later checks of started activities begin empty.
        shadowOf(game).clearNextStartedActivities();
        int[] results = new int[asked.length];
        // Every asked permission gets the same answer. With grant true, the application also
        // records them as granted, so later permission checks agree with the answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(asked);
        }
        // the permission dialog pauses the game; it resumes once answered
        controller.pause();
        // The answer is accepted only if 1 is the code the SDK asked with, because PermissionUtil
        // drops other codes.
        game.onRequestPermissionsResult(1, asked, results);
        controller.resume();
    }

    protected void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 steps of at least 20 ms, about five seconds, before the final assert fails the
        // test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs what the main thread got in the next steps of 20 ms.
     */
    protected void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // idle runs only what is due now. The sleep gives background threads such as HTTP
            // callbacks time to post more work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected void awaitEvent(String prefix) throws InterruptedException {
        // Matches by prefix against the whole list. An event from earlier in the run also counts,
        // so a second awaitEvent("pay ") passes at once.
        await(() -> game.events.stream().anyMatch(event -> event.startsWith(prefix)));
    }

    /**
     * Lets two seconds pass, so that the next tap is no repeat.
     */
    protected void later() {
        // Advances the looper clock, which Robolectric's SystemClock follows, by two seconds
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected AlertDialog dialog() {
        // Returns the most recent dialog shown anywhere, so call it right after the step that
        // opened the wanted dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void submit(AlertDialog dialog, String... values) {
        // Relies on the FormDialog layout: the dialog's view is the LinearLayout whose children
        // are the fields in hint order. values therefore go in the same order as the hints.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    protected void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles once so work posted by the click runs before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void login(String username, String password) throws InterruptedException {
        // The clock skip comes first so the tfzLogin tap is not taken as a repeat of the previous
        // tap. Waiting for the login event is left to the caller.
        later();
        TfzPlatform.getInstance().tfzLogin(game);
        submit(dialog(), username, password);
    }

    /**
     * Starts the game and logs the stand-in account in through the SDK's login dialog.
     */
    protected void launchLoggedIn() throws InterruptedException {
        launch(true);
        awaitEvent("init 1");
        login("player", "secret");
        // The trailing space pins the user id: "login 1000 abc" matches but "login 10000 abc" does
        // not.
        awaitEvent("login 1000 ");
    }

    protected TfzPayParams params() {
        TfzPayParams params = new TfzPayParams();
        params.setPrice(6);
        params.setProductName("60 元宝");
        params.setServerId("s1");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setExtension("ext");
        return params;
    }

    /**
     * Pays 6 yuan in the SDK's pay dialog, the order marked paid on the server or not, and runs the
     * service that the SDK started to learn the result.
     */
    protected void pay(boolean paid) throws Exception {
        TfzPayParams params = params();
        TfzPlatform.getInstance().tfzPay(game, params);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        // The order id is set only after the server accepts the order, so this waits for that
        // reply.
        await(() -> params.getOrderID() != null);
        if (paid) {
            // Marked paid before the service is created, so anything the service asks the server
            // afterwards finds the order paid.
            server.markPaid(params.getOrderID());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services but does not run them, so the service is built from
        // the intent the SDK started it with. It is then created and given one start command with
        // flags 0 and start id 1.
        Robolectric.buildService(PayResultWebSocketService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * Runs an exit path that ends in System.exit; returns the status it asked for.
     */
    protected int exitStatus(Runnable exitPath) {
        // Stays -1 when the path returns without calling System.exit.
        final int[] status = {-1};
        // The security manager allows everything except exit, where it records the status and
        // throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // The exception unwinds back out of exitPath to the catch below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            exitPath.run();
        } catch (SecurityException expected) {
            // System.exit stopped here
        } finally {
            // Removed in finally so later code runs without it.
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
