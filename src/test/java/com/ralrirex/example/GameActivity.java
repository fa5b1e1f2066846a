/*
 * Plays the part of a game's main activity. Every lifecycle callback, activity result and
 * permission answer is passed on to the TfzPlatform singleton. The SDK's results come back through
 * the TfzSDKCallBack methods. Each result becomes a short text, for example onInitResult(1) gives
 * "init 1". That text is printed and appended to events, where SdkTest's awaitEvent looks it up by
 * prefix.
 */
package com.ralrirex.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's activity, as a game hooks the SDK in: it calls TfzPlatform from its own callbacks and
 * prints what the SDK reports (kept in events too).
 */
public class GameActivity extends Activity implements TfzSDKCallBack {
    /**
     * Public and filled on the main thread as results arrive. SdkTest polls it between looper
     * steps, so its order is the order in which the SDK reported.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The SDK receives the base context as soon as the activity attaches it, before onCreate.
        TfzPlatform.getInstance().tfzattachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity as both the host and the callback, along with the saved state. Init
        // results come back through onInitResult.
        TfzPlatform.getInstance().tfzInitSDK(this, savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then the TfzPlatform method for the same
        // stage, so the SDK sees the stages in the order the system runs them.
        TfzPlatform.getInstance().tfzOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzPlatform.getInstance().tfzOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TfzPlatform.getInstance().tfzOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TfzPlatform.getInstance().tfzOnStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TfzPlatform.getInstance().tfzOnRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TfzPlatform.getInstance().tfzOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is how the SDK hears the answer to its own permission request. SdkTest.launch
        // calls this directly with code 1 instead of showing a system dialog.
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onInitResult(int code) {
        print("init " + code);
    }

    @Override
    public void onLoginResult(TfzToken token) {
        // User id and token are separated by spaces. An id of 1000 and a token abc give "login
        // 1000 abc", which lets awaitEvent match on "login " alone or on "login 1000 ".
        print("login " + token.getUserID() + " " + token.getToken());
    }

    @Override
    public void onLogoutResult(int code) {
        print("logout " + code);
    }

    @Override
    public void onPayResult(int code) {
        print("pay " + code);
    }

    @Override
    public void onExit() {
        // Exit carries no code, so its event is the bare word exit.
        print("exit");
    }

    /**
     * Every SDK result passes through here, so the printed lines and the events list always match.
     */
    private void print(String event) {
        System.out.println("game got: " + event);
        events.add(event);
    }
}
