/*
 * Empty hooks for each activity lifecycle event, plus three splash-screen events. TfzSDK keeps a
 * list of these adapters and relays each of its own matching calls to every one of them, in the
 * order they were registered, so a subclass overrides only the events it needs and the rest do
 * nothing.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle calls that TfzSDK hands on; a channel plugin overrides what it needs.
 */
public class ActivityCallbackAdapter {
    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onRestart() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    /**
     * The splash hooks receive the splash activity or intent, because the adapter has no other way
     * to reach it.
     */
    public void splashOnCreate(Activity activity) {}

    public void onSplashNewIntent(Intent intent) {}

    public void splashOnResume(Activity activity) {}
}
