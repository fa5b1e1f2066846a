/*
 * Exposes a single game-facing entry point whose working methods forward init, login, logout, pay,
 * exit, role data and every host Activity lifecycle callback to TfzConnectSDK. The class keeps
 * only small local state: a lazily created singleton, a multi-activity flag and screen orientation
 * constants. The several account and session getters answer with constants rather than querying
 * TfzConnectSDK.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.ClickFilter;

public class TfzPlatform {
    /**
     * Returned unchanged by getVersion.
     */
    public static final String TFZ_VERSION = "1.3.7";
    private static TfzPlatform mInstance = null;
    /**
     * Stores the value passed to tfzIsMoreActivityMode; no other method here reads it.
     */
    private boolean mIsMoreAct = false;
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    /**
     * Not assigned in this class, so it stays 0 until set elsewhere, a value matching neither
     * GETORDER_BEGIN nor GETORDER_END.
     */
    public static int GETORDER_STATU;
    /**
     * These three values are what getScreenPort, getScreenLand and getScreenAuto return.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    private TfzPlatform() {
    }

    public static TfzPlatform getInstance() {
        // Created on the first call and reused afterwards; the private constructor keeps other
        // code from making a second instance.
        if (mInstance == null) {
            mInstance = new TfzPlatform();
        }

        return mInstance;
    }

    public static String getVersion() {
        return TFZ_VERSION;
    }

    public final int getScreenPort() {
        return SCREEN_ORIENTATION_PORTRAIT;
    }

    public int getScreenLand() {
        return SCREEN_ORIENTATION_LANDSCAPE;
    }

    public int getScreenAuto() {
        return SCREEN_ORIENTATION_AUTO;
    }

    public void tfzInitSDK(Activity activity, Bundle bundle, final TfzSDKCallBack callBack) {
        // The bundle and callback are passed through as given; init results arrive through the
        // callback, not a return value.
        TfzConnectSDK.getInstance().initSDK(activity, bundle, callBack);
    }

    public void tfzSetScreenOrientation(int screenOrientation) {

    }


    public boolean tfzIsLogined(Context context) {

        return true;
    }

    public void tfzIsMoreActivityMode(boolean isMoreActivityMode) {
        this.mIsMoreAct = isMoreActivityMode;
    }

    public String tfzGetAccountName(Context context) {
        return "";
    }

    public void tfzPay(Activity activity, TfzPayParams sdkParams) {
        // Forwards the order parameters untouched; any validation happens inside TfzConnectSDK.
        TfzConnectSDK.getInstance().sdkPay(activity, sdkParams);
    }

    public void tfzSetOnExitPlatform(TfzListeners.ExitListener listener) {

    }

    public void tfzRegister(Context context) {

    }

    public void tfzLogin(Activity activity) {
        // A rapid repeat tap or an unavailable network makes the call return silently, with no
        // callback to report that login was skipped.
        if (!ClickFilter.isFastClick() && NetUtils.isNetWorkAvailable(activity)) {
            TfzConnectSDK.getInstance().sdkLogin(activity);
        }

    }

    public void tfzLogout(final Activity activity) {
        // A null activity is ignored; otherwise logout is posted to the UI thread so callers on
        // any thread can use it, and Android runs it at once when already on that thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    TfzConnectSDK.getInstance().sdkLogout(activity);
                }
            });
        }
    }

    public void tfzExit(Activity activity) {
        // Exit handling, including any confirmation, is left entirely to TfzConnectSDK.
        TfzConnectSDK.getInstance().sdkExit(activity);
    }

    public void tfzEnterPersonalCenter(Activity activity) {

    }

    public void twEnterForgetPwdCenter(Context context) {

    }

    public String tfzGetAccount(Context context) {
        return "";
    }

    public void tfzIsDebug(boolean isDebug) {

    }

    public String tfzGetSessionId(Context context) {
        return "";
    }

    public String tfzGetUid() {
        return "";
    }

    public void tfzSetRegisterListener(TfzListeners.RegisterListener listener) {

    }

    public void tfzOnCreate(Bundle savedInstanceState) {
        // Each lifecycle method below maps one host Activity callback to the matching
        // TfzConnectSDK call, so the host must call them from the corresponding callbacks for the
        // SDK to track state.
        TfzConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 闪屏页onCreate时调用
     */
    public void tfzSplashOnCreate(Activity activity) {
        // Splash-screen hooks are separate from the main activity hooks and must be called from
        // the splash activity.
        TfzConnectSDK.getInstance().splashOnCreate(activity);
    }

    /**
     * 闪屏页onNewIntent时调用
     */
    public void tfzSplashNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onSplashNewIntent(intent);
    }

    /**
     * 闪屏页onResume时调用
     */
    public void tfzSplashOnResume(Activity activity) {
        TfzConnectSDK.getInstance().splashOnResume(activity);
    }

    public void tfzOnStart() {
        TfzConnectSDK.getInstance().onStart();
    }

    public void tfzOnPause() {
        TfzConnectSDK.getInstance().onPause();
    }

    public void tfzOnResume() {
        TfzConnectSDK.getInstance().onResume();
    }

    public void tfzattachBaseContext(Context newBase) {
        // Must be called from the host's attachBaseContext, before onCreate, to reach
        // TfzConnectSDK in time.
        TfzConnectSDK.getInstance().attachBaseContext(newBase);
    }

    public void tfzOnNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    public void tfzOnStop() {
        TfzConnectSDK.getInstance().onStop();
    }

    public void tfzOnDestroy() {
        TfzConnectSDK.getInstance().onDestroy();
    }

    public void tfzOnRestart() {
        TfzConnectSDK.getInstance().onRestart();
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {
        TfzConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void tfzOnSaveInstanceState(Bundle outState) {
        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed through so TfzConnectSDK can match results of
        // screens it started.
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Forwards permission results unfiltered; TfzConnectSDK decides which request codes are
        // its own.
        TfzConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 提交角色扩展数据
     *
     * @param activity 当前活动
     * @param data     角色扩展数据
     */
    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData data) {
        // Role data is submitted through the given activity; no copy is kept here.
        TfzConnectSDK.getInstance().submitExtendData(activity, data);
    }

    public void tfzPrintVersion() {

    }

    public String tfzGetPlatformType(Activity activity) {
        return "";
    }

}
