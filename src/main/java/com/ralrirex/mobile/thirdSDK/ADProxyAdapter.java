/*
 * Base type for ad-attribution proxies. Every hook is an empty method, so a subclass overrides
 * only the events it reports, and ThirdSdkTracker can call every hook on every proxy unchanged.
 */
package com.ralrirex.mobile.thirdSDK;

/**
 * What ThirdSdkTracker hands on to each ad-attribution proxy; a proxy overrides what it reports.
 */
public class ADProxyAdapter {
    public void initComplete() {}

    public void onResume() {}

    public void onPause() {}

    public void onRegister(String uid, String loginMethod, boolean isCreateCharacter) {}

    public void onLogin(String uid) {}

    public void onPay(String money, float callbackAmount, boolean isOk, boolean isGuest) {}

    public void setRechargeNum(String balance) {}
}
