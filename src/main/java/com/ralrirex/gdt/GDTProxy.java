/*
 * Reports app start, registration and successful payments to GDTAction once SDK init has finished,
 * with start and registration reports gated by a persisted "channel_callback" flag. Until
 * initComplete runs, onResume calls are queued in the static caches list rather than sent.
 * initComplete reads the flag, then either initialises GDTAction and replays the queue or discards
 * it. Register and first-purchase events are deduplicated through SpHelperUtil flags that persist
 * across launches.
 */
package com.ralrirex.gdt;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.thirdSDK.ADProxyAdapter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class GDTProxy extends ADProxyAdapter {

    /**
     * Per instance and set only in initComplete, so before init it is false and onRegister and
     * onResume send nothing.
     */
    private boolean isOpen;
    /**
     * Static, so once any instance completes init every instance reports directly instead of
     * queueing.
     */
    private static boolean isFirst = true;

    /**
     * Static, so calls queued before init are shared by all instances and replayed once by
     * whichever instance finishes init, or dropped there when GDT is off.
     */
    private static final ArrayList<Cache> caches = new ArrayList<>();

    /**
     * Replay in runCache dispatches on the method name alone; the stored activity is carried but
     * not passed on.
     */
    public static void cache(String mMethod, Activity mContext) {
        caches.add(new Cache(mMethod, mContext));
    }

    /**
     * Drains the queue in arrival order. Each call goes through onResume or onPause, which only
     * report because isFirst is already false.
     */
    public void runCache() {
        while (caches.size() > 0) {
            // Removing from index 0 keeps replay in the order the calls arrived.
            Cache cache = caches.remove(0);
            if (TextUtils.equals(cache.mMethod, "onResume")) {
                onResume();
                LogUtil.i("TeaAgent: runCache onResume ");
            } else if (TextUtils.equals(cache.mMethod, "onPause")) {
                onPause();
                LogUtil.i("TeaAgent: runCache onPause ");
            }
        }
    }

    static class Cache {
        String mMethod;
        Activity mContext;

        public Cache(String mMethod, Activity mContext) {
            this.mMethod = mMethod;
            this.mContext = mContext;
        }
    }

    @Override
    public void initComplete() {
        isFirst = false;
        // Defaults to false when the key was never stored, so GDT stays off unless the flag was
        // saved earlier.
        isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("channel_callback", false);
        String gdtUserActionID = "" + TfzSDK.getInstance().getSDKParams().getString("TFZ_GDT_USERACTIONID");
        String gdtAppSecretKey = TfzSDK.getInstance().getSDKParams().getString("TFZ_GDT_APPSECRETKEY");
        LogUtil.i("gdt init = " + gdtUserActionID + " isOpen " + isOpen + "  ");
        if (isOpen) {
            GDTAction.init(TfzSDK.getInstance().getApplication(), gdtUserActionID , gdtAppSecretKey);
            runCache();
        } else {
            // Clearing here keeps queued calls from being replayed by a later initComplete when
            // GDT is off.
            caches.clear();
        }
    }

    @Override
    public void onResume() {
        if (isFirst) {
            // Before init the call is only recorded; initComplete decides whether it is ever
            // reported.
            cache("onResume", TfzSDK.getInstance().getContext());
        } else {
            if (isOpen) {
                try {
                    LogUtil.i("gdt onResume ");
                    // Sent on every resume after init; exceptions are swallowed so the host
                    // lifecycle callback still completes.
                    GDTAction.logAction("START_APP");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRegister(String uid, String loginMethod, boolean isCreateCharacter) {
        if (isOpen) {
            SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
            // The key embeds the uid, so uid "42" uses "gdt_register42" and REGISTER is sent once
            // per uid while the stored flag survives.
            if (!spHelperUtil.get("gdt_register" + uid, false)) {
                LogUtil.i("gdt:  setRegister");
                GDTAction.logAction("REGISTER");
                spHelperUtil.put("gdt_register" + uid, true);
            }
        }
    }

    @Override
    public void onLogin(String uid) {}

    @Override
    public void onPay(String money, float callbackAmount, boolean isOk, boolean isGuest) {
        if (isOk) {
            try {
                LogUtil.i("GDT:  onPay   PURCHASE");
                JSONObject actionParam = new JSONObject();
                // The amount is scaled by 100, so a callbackAmount of 6.0 is sent as 600.0.
                actionParam.put("value",100.0f * callbackAmount);
                actionParam.put("name", Build.MODEL + "");
                GDTAction.logAction("PURCHASE", actionParam);

                // The flag is written only after ADD_TO_CART is logged, so if logging throws the
                // event is tried again on the next successful payment.
                if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("gdt_is_first", false)) {
                    LogUtil.i("TeaAgent:  setPurchase  ADD_TO_CART");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("value", 1);
                    jsonObject.put("name", Build.MODEL + "");
                    GDTAction.logAction("ADD_TO_CART", jsonObject);
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("gdt_is_first", true);
                }

            } catch (Exception e) {
                // JSON or GDT errors for either event are printed and dropped; the payment flow is
                // not interrupted.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setRechargeNum(String balance) {

    }


}
