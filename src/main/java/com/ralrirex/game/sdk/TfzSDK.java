/*
 * Central singleton of the SDK: it holds the application, its meta-data, the current activity, the
 * game's listener and the list of plugin lifecycle adapters. Start-up order matters.
 * attachBaseContext loads the meta-data and installs the crash handler, and only then can
 * init(activity) read the plugin class names from that meta-data and create the sign-in and
 * billing plugins. The host activity calls the matching method here from each of its lifecycle
 * methods, and this class relays the call to every registered ActivityCallbackAdapter. Results
 * reach the game through onResult, onLogout, onAuthResult and onExitResult on the TfzSDKListener.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.crash.CrashReporter;
import com.ralrirex.mobile.info.ChannelInfo;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class TfzSDK {
    /**
     * Created on the first getInstance call; all SDK state lives on this one object for the life
     * of the process.
     */
    private static TfzSDK mInstance;
    public Application application;
    /**
     * The app's meta-data (TFZ350_GAME_ID, TFZ_DEFAULT_URL, TFZ_CHANNEL, ...); null until attachBaseContext.
     */
    public Bundle developInfo;
    /**
     * Set through setContext; getApplication falls back to it when attachBaseContext has not run.
     */
    private Activity mContext;
    private TfzSDKListener listener;
    /**
     * Filled by setActivityCallback with no duplicate check, so an adapter that is added twice
     * receives every event twice.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    /**
     * Holds strong references to the activities until finishAllActivity clears them.
     */
    private final List<Activity> activities = new ArrayList<>();
    private String isPlatform;
    private boolean isLogin;
    private String sdkUserID;

    public static TfzSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TfzSDK();
        }
        return mInstance;
    }

    /**
     * Must run before init and before any meta-data lookup; until it does, getMetaData returns an
     * empty bundle.
     */
    public void attachBaseContext(Context newBase) {
        application = (Application) newBase.getApplicationContext();
        try {
            // metaData is null when the manifest declares none, and developInfo also stays null if
            // this lookup throws; getMetaData covers both cases.
            developInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
        }
        // The old handler is captured before it is replaced, so each crash is saved first and then
        // still goes to the previous handler. A second call would wrap the SDK's own handler
        // again, and each crash would then be saved twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                CrashReporter.saveCrash(e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        // An upload is requested on every call here, right after the handler is installed.
        CrashReporter.uploadCrashLogs();
    }

    /**
     * Without attachBaseContext, the application of the activity given to init.
     */
    public Application getApplication() {
        // If neither attachBaseContext nor setContext has run, mContext is null and this throws
        // NullPointerException.
        return application != null ? application : mContext.getApplication();
    }

    public Bundle getMetaData() {
        // The fallback is a new empty Bundle each time, so any value put into it is lost, and
        // lookups return their defaults.
        return developInfo != null ? developInfo : new Bundle();
    }

    public Bundle getSDKParams() {
        return getMetaData();
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    public Activity getContext() {
        return mContext;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Each activity is finished in the order it was added; the list is then emptied, so a later
     * call finishes only activities added after this one.
     */
    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void setSDKListener(TfzSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    /**
     * These four methods call the listener directly; if setSDKListener was never called, they
     * throw NullPointerException.
     */
    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onAuthResult(TfzToken token) {
        listener.onAuthResult(token);
    }

    public void onExitResult(boolean exit) {
        listener.onExitResult(exit);
    }

    public String getCurrChannel() {
        return ChannelInfo.getInstance().getChannel();
    }

    /**
     * Channel mode: creates the channel's sign-in and billing plugins.
     */
    public void init(Activity activity) {
        ThreeFiveZeroUser.getInstance().init(activity);
        ThreeFiveZeroPay.getInstance().init(activity);
    }

    public void setIsplatfrom(String isPlatform) {
        this.isPlatform = isPlatform;
    }

    /**
     * Only logs the result; nothing is passed on to the listener.
     */
    public void onGetOrderResult(String result) {
        LogUtil.i("order: " + result);
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * Each relay method walks activityCallbacks in the order they were added. An exception from
     * one adapter stops the loop, so later adapters miss that event. An adapter that calls
     * setActivityCallback during a relay causes a ConcurrentModificationException.
     */
    public void onCreate(Bundle savedInstanceState) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtil gets the result before any plugin adapter does.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void splashOnCreate(Activity activity) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.splashOnCreate(activity);
        }
    }

    public void onSplashNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onSplashNewIntent(intent);
        }
    }

    public void splashOnResume(Activity activity) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.splashOnResume(activity);
        }
    }
}
