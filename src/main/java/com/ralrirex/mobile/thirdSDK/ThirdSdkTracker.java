/*
 * Loads the listed proxy classes by name on the first successful init, then passes each SDK event
 * on to every proxy that loaded, in list order. The proxy list is static state shared by all
 * calls. Before init, or when no class loads, every event goes nowhere.
 */
package com.ralrirex.mobile.thirdSDK;

import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the SDK's events on to the ad-attribution proxies.
 */
public class ThirdSdkTracker {
    /**
     * Fully qualified class names. A class that is missing, has no usable no-argument constructor
     * or does not extend ADProxyAdapter is logged and skipped.
     */
    private static final String[] PROXIES = {"com.ralrirex.gdt.GDTProxy"};
    private static final List<ADProxyAdapter> proxies = new ArrayList<>();

    public static void init() {
        // Once any proxy has loaded, later calls do nothing, so proxies are never added twice. If
        // every class failed, the list stays empty and the next init tries again.
        if (!proxies.isEmpty()) {
            return;
        }
        for (String name : PROXIES) {
            try {
                proxies.add((ADProxyAdapter) Class.forName(name).newInstance());
            } catch (Exception e) {
                LogUtil.e("proxy " + name + ": " + e);
            }
        }
    }

    public static void onConfigLoaded() {
        for (ADProxyAdapter proxy : proxies) {
            proxy.initComplete();
        }
    }

    public static void onResume() {
        for (ADProxyAdapter proxy : proxies) {
            proxy.onResume();
        }
    }

    public static void onPause() {
        for (ADProxyAdapter proxy : proxies) {
            proxy.onPause();
        }
    }

    public static void onLogin(String userJson) {
        String uid = GsonUtil.getInstance().toModel(userJson, LoginBean.UserBean.class).getUid();
        for (ADProxyAdapter proxy : proxies) {
            // A login reaches each proxy as a register with the fixed method "account" followed by
            // a login, both for the same uid.
            proxy.onRegister(uid, "account", false);
            proxy.onLogin(uid);
        }
    }

    public static void onPay(String money, float amount, boolean isOk) {
        for (ADProxyAdapter proxy : proxies) {
            // isGuest is always false from here.
            proxy.onPay(money, amount, isOk, false);
        }
    }
}
