/*
 * Serves as the single entry point a game activity calls: it asks for permissions, stores the
 * activity and game callback, fetches remote config and maps inner TfzSDK listener events onto the
 * game's TfzSDKCallBack. The config reply sets loginSwift. That value sends login, pay, logout,
 * exit and role-data calls either to the built-in SDK screens ("1") or to the
 * ThreeFiveZeroUser/ThreeFiveZeroPay plugins ("0"), while "-1" means config has not arrived yet.
 * Replies to this object's own requests come back through its IHttpCallBack methods, keyed by
 * request path. Settings and login results are kept in SpHelperUtil preferences for later calls.
 * initSDK must run before login or pay, because those rely on the callback and preferences that
 * init sets up.
 */
package com.ralrirex.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.mobile.crash.CrashReporter;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ChannelInfo;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.thirdSDK.ThirdSdkTracker;
import com.ralrirex.mobile.ui.SdkUiManager;
import com.ralrirex.mobile.ui.update.ApkUpdater;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ClickFilter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton that both sends and receives the config, login, device-activation and
 * role-data requests, so onSuccess and onFailed have to branch on the request path.
 */
public class TfzConnectSDK implements IHttpCallBack {
    /**
     * Game callback stored by init; setCallBackListener and the login flow forward every result
     * through it, so init must have run before any event arrives.
     */
    private static TfzSDKCallBack mSDKCallBack;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TfzConnectSDK mInstance;
    /**
     * Loading dialog created by showLoading and closed by dismissLoading at the end of each reply
     * handled by this object.
     */
    private Dialog dialog;
    /**
     * Activity passed to init; used for toasts, dialogs and string resources.
     */
    private Activity mContext;

    /**
     * Login routing mode: "-1" until config succeeds and again after any config failure, "1" for
     * the built-in SDK screens, "0" for the channel plugin.
     */
    private String loginSwift = "-1";

    /**
     * Set when sdkLogin runs before config has loaded; initConfig starts the login once and then
     * clears it.
     */
    private boolean autoLogin;
    /**
     * Count of consecutive config failures, mirrored in the config_err_count preference so it
     * carries across launches; the third failure switches to the backup URL.
     */
    private int errCount;
    /**
     * Preferences bound to the Application context; set in init and again in initConfig, and read
     * by sdkLogin and saveLoginData.
     */
    private SpHelperUtil spHelperUtil;

    /**
     * Last parameters passed to sdkPay.
     */
    private TfzPayParams payParams;
    private int payErrCount; //支付错误计数器

    /**
     * Exit dialog built on first use and reused; sdkExit shows it or dismisses it.
     */
    private TfzExitDialogFragment tfzExitDialogFragment;


    public static TfzConnectSDK getInstance() {

        if (mInstance == null) {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }

    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }


    /**
     * Requests phone-state and storage permissions with request code 1 and calls init whether they
     * are granted or denied, so setup always continues once the prompt resolves.
     */
    public void initSDK(final Activity activity, final Bundle bundle, final TfzSDKCallBack listener) {
        // mContext still holds the activity from any earlier init here (null on the first call);
        // init sets the context again with the new activity.
        TfzSDK.getInstance().setContext(mContext);

        PermissionUtil.request(activity, 1,
                new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        init(activity, bundle, listener);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean neverAsk) {
                        // A denial does not stop setup; code that needs these permissions has to
                        // work without them.
                        init(activity, bundle, listener);
                    }


                });
    }

    /**
     * @param activity 上下文
     * @param bundle   Activity#onCreate(Bundle)方法的创建参数savedInstanceState
     */
    private void init(Activity activity, Bundle bundle, TfzSDKCallBack listener) {
        // Stored first because the toasts, preferences and resources below all read mContext.
        this.mContext = activity;
        // These two checks only show a toast; init goes on even when the application or developer
        // info is missing.
        if (TfzSDK.getInstance().application == null) {
            ToastUtil.showToast(mContext, ResUtil.getStringId(mContext, "tfz_str_access_method_prompt0"));
        }
        if (TfzSDK.getInstance().developInfo == null) {
            ToastUtil.showToast(mContext, ResUtil.getStringId(mContext, "tfz_str_access_method_prompt1"));
        }

        TfzSDK.getInstance().setContext(mContext);


        mSDKCallBack = listener;
        // The inner listener is installed before the config request is sent, so the onResult(1)
        // that initConfig may raise reaches the game.
        setCallBackListener(activity);
        getConfigApi();
        // Activation is reported until a /sdk/device_active reply with status 0 sets
        // device_active, so a failed report is sent again on the next init; the game id comes from
        // the TFZ350_GAME_ID meta-data.
        if (!SpHelperUtil.getInstance(mContext).get("device_active", false)) {
            HttpUtils.getInstance().post(UrlConstant.url, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
        }


        TfzPlatform.getInstance().tfzOnCreate(bundle);

        // sdkLogin reads this field, so init must run before any login.
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());

        TfzSDK.getInstance().addActivity(activity);
        // Restores the saved failure count so the three-failure switch to the backup URL counts
        // across launches.
        errCount = SpHelperUtil.getInstance(mContext).get("config_err_count", 0);


        ThirdSdkTracker.init();
    }


    /**
     * Routes inner TfzSDKListener events to the game callback, translating them to its codes.
     */
    private void setCallBackListener(final Activity activity) {
        TfzSDK.getInstance().setSDKListener(new TfzSDKListener() {
            @Override
            public void onInitResult(TfzInitResult result) {
            }

            @Override
            public void onLogout() {
                // Posted to the UI thread of the init activity and always reported with code 8,
                // the same code the onResult path forwards for logout.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("logout sdk inner");
                        mSDKCallBack.onLogoutResult(8);
                    }
                });

            }

            @Override
            public void onResult(int statusCode, String msg) {
                // Only status 1, the four listed pay statuses and 8 are passed to the game; every
                // other status is dropped silently.
                switch (statusCode) {
                    case 1:
                        mSDKCallBack.onInitResult(1);
                        LogUtil.i("onResult:init success");
                        break;
                    case 10:
                    case 11:
                    case 33:
                    case 48:
                        mSDKCallBack.onPayResult(statusCode);
                        break;
                    case 8:
                        mSDKCallBack.onLogoutResult(statusCode);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExitResult(boolean exit) {
                // The game is always told about exit; tracked activities are finished and the
                // process ends only when exit is true.
                mSDKCallBack.onExit();
                if (exit) {
                    TfzSDK.getInstance().finishAllActivity();
                    System.exit(0);
                }
            }

            @Override
            public void onPayResult(TfzPayResult payResult) {

            }

            @Override
            public void onAuthResult(TfzToken tfzToken) {
                // A failed token is only logged; the game gets no login callback for it.
                if (tfzToken.isSuc()) {
                    mSDKCallBack.onLoginResult(tfzToken);
                } else {
                    LogUtil.i("get Token fail !");
                }
            }
        });
    }

    /**
     * Branches on the request path; the early return for a config reply that is not a ConfigBean
     * leaves without calling dismissLoading, while every other branch reaches it.
     */
    @Override
    public <T> void onSuccess(String path, T responsebody) {
        switch (path) {
            case "/login":
                LoginResult(responsebody);
                break;
            case "/sdk/config":
                // Any config success clears the stored failure count.
                SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                if (!(responsebody instanceof ConfigBean)) {
                    return;
                }

                final ConfigBean.Config configBean = ((ConfigBean) responsebody).getConfig();
                if (configBean != null) {
                    // loginSwift is worked out in order: server value, empty or "null" becomes
                    // "1", no channel forces "1", and a previously stored "1" forces "1". Example:
                    // server "0", channel set, stored "" gives "0"; the same with stored "1" gives
                    // "1".
                    loginSwift = configBean.getLogin_swift();
                    if (TextUtils.isEmpty(loginSwift) || loginSwift.equals("null")) {
                        loginSwift = "1";
                    }
                    if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
                        //没有渠道的情况
                        loginSwift = "1";
                    } else {
                        String swift = SpHelperUtil.getInstance(mContext).get("login_swift", "");
                        if (!TextUtils.isEmpty(swift) && swift.equals("1")) {
                            loginSwift = "1";
                        }
                    }
                    final String version_content = configBean.getUpdateContent();
                    final String version_user_update_imei = configBean.getUpdateImei();
                    final String downurl = configBean.getUpdateUrl();
                    // Update switch: "-1" offers an optional update, "1" forces one, and "0" or
                    // any other value goes straight to initConfig. The forced path never calls
                    // initConfig, so init is not signalled and loginSwift is not saved.
                    switch (configBean.getUpdateSwitch()) {
                        case "-1":
                            String content = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_title"));
                            String confirm = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update"));
                            String cancel = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_cancel"));
                            BaseDialogUtils.UpdateDialog(mContext, content, version_content, confirm, cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Accepting the optional update starts the download and does
                                    // not run initConfig; only the cancel button continues setup.
                                    updateApk(version_user_update_imei, downurl, version_content, true, false);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initConfig(configBean);
                                }
                            });
                            break;
                        case "0":
                            initConfig(configBean);
                            break;
                        case "1":
                            updateApk(version_user_update_imei, downurl, version_content, false, true);
                            break;
                        default:
                            initConfig(configBean);
                            break;
                    }
                }

                break;

            case "/sdk/yapsw":
                break;

            case "/sdk/device_active":
                // Only status 0 marks the device as activated; any other status leaves it to be
                // retried.
                CommonBean active_bean = (CommonBean) responsebody;
                if (active_bean != null) {
                    if (active_bean.getStatus() == 0) {
                        SpHelperUtil.getInstance(mContext).put("device_active", true);
                    }
                }
                break;

            case "/game/combine_sdk/pay":
                break;
            default:
                break;
        }
        dismissLoading();
    }

    /**
     * Saves the server config into preferences for the SDK screens and may replace the base URL.
     * It then signals init, runs any login held back while config loaded, and records the mode.
     */
    private void initConfig(ConfigBean.Config configBean) {
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        spHelperUtil.put("login_swift", loginSwift);
        spHelperUtil.put("buoy", configBean.getBuoy());
        spHelperUtil.put("gm_url", configBean.getGm_url());
        spHelperUtil.put("gm_qq", configBean.getGm_qq());
        spHelperUtil.put("gm_phone", configBean.getGm_phone());
        spHelperUtil.put("game_url", configBean.getGame_url());
        spHelperUtil.put("native", configBean.getNative());
        spHelperUtil.put("bind_cellphone", configBean.getBind_cellphone());
        spHelperUtil.put("notice", configBean.getNotice());
        spHelperUtil.put("download_url", configBean.getDownloadUrl());
        spHelperUtil.put("register_method", configBean.getRegisterMethod());
        spHelperUtil.put("channel_callback", configBean.getChannelCallback());
        spHelperUtil.put("wechat_mp_img", configBean.getWechatMpImg());
        spHelperUtil.put("wechat_mp", configBean.getWechatMp());
        spHelperUtil.put("examining", configBean.getExamining());
        spHelperUtil.put("user_protocol", configBean.getUserProtocolUrl());
        spHelperUtil.put("privacy_protocol", configBean.getPrivacyProtocolUrl());
        spHelperUtil.put("force_adult_verify", configBean.getForceAdultVerify());
        // Empty threshold and frequency are stored as "0" because isShowBindPhone parses them with
        // Float.valueOf and Integer.valueOf.
        spHelperUtil.put("bind_cellphone_money", TextUtils.isEmpty(configBean.getBindCellphoneMoney()) ? "0" : configBean.getBindCellphoneMoney());
        spHelperUtil.put("bind_cellphone_frequency", TextUtils.isEmpty(configBean.getBindCellphoneFrequency()) ? "0" : configBean.getBindCellphoneFrequency());
        // A non-empty backup address v becomes the base URL as v + "/"; otherwise the current URL
        // is kept.
        UrlConstant.url = !TextUtils.isEmpty(configBean.getBackup_app_url()) ? configBean.getBackup_app_url() + "/" : UrlConstant.url;

        // In mode "1" the SDK reports success to itself, which the listener turns into
        // onInitResult(1) for the game; other modes start the channel init through TfzSDK.
        if (loginSwift.equals("1")) {
            TfzSDK.getInstance().onResult(1, "init success");
        } else {
            TfzSDK.getInstance().init(mContext);
        }
        // Runs the login that sdkLogin held back, now that loginSwift is known, and clears the
        // flag so it runs only once.
        if (autoLogin) {
            sdkLogin(mContext);
            autoLogin = false;
        }
        TfzSDK.getInstance().setIsplatfrom(loginSwift);

        ThirdSdkTracker.onConfigLoaded();
    }

    /**
     * Branches on the request path like onSuccess and always ends by closing the loading dialog.
     */
    @Override
    public <T> void onFailed(String path, T error) {
        switch (path) {
            case "/sdk/config":
                // Going back to "-1" makes the next sdkLogin fetch config again rather than pick a
                // login mode.
                loginSwift = "-1";
                errCount++;
                SpHelperUtil.getInstance(mContext).put("config_err_count", errCount);
                // Trace: the first and second failures raise errCount to 1 and 2 and show a toast;
                // the third makes it 3, resets the count, switches to UrlConstant.backupUrl and
                // requests config again with no toast.
                if (errCount > 2) {
                    errCount = 0;
                    SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                    UrlConstant.url = UrlConstant.backupUrl;
                    getConfigApi();
                    break;
                }
                ToastUtil.showToast(mContext, "初始化失败");
                break;
            case "/login":
                // The error is cast to String; after showing it the login screen opens again.
                if (!TextUtils.isEmpty((String) error)) {
                    ToastUtil.showToast(mContext, (String) error);
                }
                SdkUiManager.getInstance().showLogin();

                break;
            case "/game/combine_sdk/pay":
                // Releases the pending-order lock that sdkPay checks, so a new order can be
                // placed.
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                if (!TextUtils.isEmpty((String) error)) {
                    ToastUtil.showToast(mContext, (String) error);
                }
                break;
            default:
                break;
        }
        dismissLoading();
    }

    /**
     * Branches on loginSwift; any value other than "1", "0" or "-1" does nothing.
     */
    public void sdkLogin(final Activity activity) {
        switch (loginSwift) {
            case "1":
                // Auto-login posts the stored last username and password behind the loading
                // dialog; the reply reaches LoginResult through onSuccess "/login", which turns
                // auto-login off if it fails.
                if (spHelperUtil.get("next_auto_login", false)) {
                    showLoading("tfz_str_logging_in");
                    String user = spHelperUtil.get("last_username", "");
                    String pwd = spHelperUtil.get("last_password", "");
                    HttpUtils.getInstance().post(UrlConstant.url, ReqMsgUtil.getInstance().login(user, pwd), this, LoginBean.class);
                } else {
                    SdkUiManager.getInstance().showLogin();
                }
                break;
            case "0":
                ThreeFiveZeroUser.getInstance().login();
                break;
            case "-1":
                // Config is not loaded yet, so the login is remembered and config is requested;
                // initConfig then calls sdkLogin again with the resolved mode.
                autoLogin = true;
                getConfigApi();
                break;
            default:
                break;
        }
    }


    /**
     * Two steps: paySwitch asks whether the SDK handles payment, and if not an aggregated order is
     * created and paid through the channel plugin. Each outcome sets GETORDER_STATU to END, except
     * a null first reply, which returns with the status unchanged.
     */
    private void getOrder(final TfzPayParams params) {
        HttpUtils.getInstance().post(UrlConstant.url, ReqMsgUtil.getInstance().paySwitch(
                params.getPrice(),
                params.getServerId()
        ), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T responsebody) {
                CommonBean commonBean = (CommonBean) responsebody;
                if (commonBean == null) {
                    return;
                }
                // A non-zero status ends the order attempt without a toast.
                if (commonBean.getStatus() != 0) {
                    TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                    return;
                }
                // When the server picks SDK payment, the built-in pay dialog opens and no order is
                // created here.
                if (commonBean.isBool()) {
                    //true,需要Sdk来支付
                    TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                    SdkUiManager.getInstance().showPayDialog(params);
                } else {
                    //false,走拉起渠道支付方式
                    HttpUtils.getInstance().post(UrlConstant.url, ReqMsgUtil.getInstance().getOrder(SpHelperUtil.getInstance(mContext).get("last_username", ""), params.getPrice() + "", params.getExtension(), params.getServerId(), params.getRoleName(), params.getRoleId(), params.getProductName()), new IHttpCallBack() {
                        @Override
                        public <T> void onSuccess(String path, T responsebody) {
                            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                            AggregationOrderBean orderBean = GsonUtil.getInstance().toModel((String) responsebody, AggregationOrderBean.class);
                            if (orderBean != null) {
                                // Status 0 and -99 are both treated as a usable order; any other
                                // status only shows the server message when there is one.
                                if (orderBean.getStatus() == 0 || orderBean.getStatus() == -99) {
                                    // The order id is set on params before the plugin pay call so
                                    // the channel receives it; a trimmed copy is also saved as
                                    // order_id.
                                    params.setOrderID(orderBean.getOrder_id());
                                    TfzSDK.getInstance().onGetOrderResult((String) responsebody);
                                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", orderBean.getOrder_id().trim());
                                    //开启状态查询服务
                                    PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
                                    ThreeFiveZeroPay.getInstance().pay(params);
                                } else {
                                    if (!TextUtils.isEmpty(orderBean.getMsg())) {
                                        ToastUtil.showToast(mContext, orderBean.getMsg());
                                    }
                                }
                            }
                        }

                        @Override
                        public <T> void onFailed(String path, T error) {
                            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                            if (!TextUtils.isEmpty((String) error)) {
                                ToastUtil.showToast(mContext, (String) error);
                            }
                        }
                    }, null);
                }
            }

            @Override
            public <T> void onFailed(String path, T error) {
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                if (!TextUtils.isEmpty((String) error)) {
                    ToastUtil.showToast(mContext, (String) error);
                }
            }
        }, CommonBean.class);
    }

    /**
     * In mode "1" the SDK pay dialog opens at once with no duplicate checks; other modes go
     * through the fast-click filter and the pending-order guard before getOrder.
     */
    public void sdkPay(Activity activity, TfzPayParams payParams) {

        this.payParams = payParams;

        if (loginSwift.equals("1")) {
            SdkUiManager.getInstance().showPayDialog(payParams);
        } else {
            if (ClickFilter.isFastClick()) {
                ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
                return;
            }

            // Trace of the guard: after an order starts the counter is 1; the next call while
            // still BEGIN makes it 2 and is refused, the one after makes it 3, resets it to 0 and
            // is refused, and the following call passes because the counter is 0.
            if (TfzPlatform.GETORDER_STATU == TfzPlatform.GETORDER_BEGIN && payErrCount != 0) {
                payErrCount++;
                if (payErrCount > 2) {
                    payErrCount = 0;
                }
                ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
                return;
            }

            getOrder(payParams);
            // The order is marked BEGIN and the counter set to 1 after the request is sent;
            // getOrder's callbacks set the status back to END.
            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_BEGIN;
            payErrCount = 1;
        }

    }

    /**
     * Sends the app version name and the stored pay_amount and pay_times (defaulting to "0"),
     * which saveLoginData only ever raises; the reply comes back to this object under
     * "/sdk/config".
     */
    public void getConfigApi() {
        HttpUtils.getInstance().post(UrlConstant.url, ReqMsgUtil.getInstance().config(
                AppInfo.getInstance().getVersionName(),
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"),
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")), this, ConfigBean.class);
    }

    /**
     * Decides whether to ask for real-name verification and phone binding, saves the user's
     * fields, raises the stored pay totals, marks the SDK as logged in, and hands the listener a
     * token whose extension is a JSON object with an "adult" field. A null user does nothing.
     */
    public void saveLoginData(LoginBean.UserBean userBean, LoginResultLinstener linstener) {
        boolean needShowBindPhone = false;
        boolean needVerify = false;
        if (userBean != null) {
            // Phone binding is a candidate only when config bind_cellphone is "1", the user has no
            // phone and bind_phone is not "1"; isShowBindPhone then limits how often it is shown.
            if (SpHelperUtil.getInstance(mContext).get("bind_cellphone", "").equals("1")
                    && TextUtils.isEmpty(userBean.getPhone()) && !userBean.getBind_phone().equals("1")) {
                needShowBindPhone = true;
            }

            // Verification is needed when the server asks for adult verification and no id card is
            // on record.
            if (userBean.getAdultVerify().equals("1") && TextUtils.isEmpty(userBean.getId_card())) {
                //需要实名认证
                needVerify = true;
            }
            SpHelperUtil.getInstance(mContext).put("adult_verify", userBean.getAdultVerify());
            SpHelperUtil.getInstance(mContext).put("token", userBean.getToken());
            SpHelperUtil.getInstance(mContext).put("uid", userBean.getUid());
            SpHelperUtil.getInstance(mContext).put("bind_phone", userBean.getPhone());
            SpHelperUtil.getInstance(mContext).put("id_card", userBean.getId_card());
            // Only whether an openid exists is saved, as a boolean.
            SpHelperUtil.getInstance(mContext).put("openid", !TextUtils.isEmpty(userBean.getOpenid()));
            SpHelperUtil.getInstance(mContext).put("name", userBean.getName());
            SpHelperUtil.getInstance(mContext).put("username", userBean.getUsername());
            // Counts as bound only when a phone is present and bind_phone is "1".
            SpHelperUtil.getInstance(mContext).put("is_bind_phone", !TextUtils.isEmpty(userBean.getPhone()) && userBean.getBind_phone().equals("1"));
            SpHelperUtil.getInstance(mContext).put("session_id", userBean.getSessionId());
            SpHelperUtil.getInstance(mContext).put("pay_user_amount", userBean.getPayAmount());
            try {
                // Keeps the highest values seen: stored "100" with a user amount of "50" stays
                // "100", "150" replaces it. They are written as strings because getConfigApi reads
                // strings. If parsing fails, the rest of this block is skipped.
                if (Float.valueOf(userBean.getPayAmount()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"))) {
                    spHelperUtil.put("pay_amount", userBean.getPayAmount() + "");
                }
                if (Float.valueOf(userBean.getPayTimes()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0"))) {
                    spHelperUtil.put("pay_times", userBean.getPayTimes() + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            TfzSDK.getInstance().setLogin(true);
            TfzSDK.getInstance().setSdkUserID(userBean.getUid());
            // If the frequency check throws, the error is logged and needShowBindPhone stays true.
            if (needShowBindPhone) {
                try {
                    needShowBindPhone = isShowBindPhone();
                } catch (Throwable e) {
                    LogUtil.e(CrashReporter.getStackTrace(e));
                }
            }

            // With no listener the data is still saved, but no token is built and no one is told.
            if (linstener != null) {
                TfzToken token = new TfzToken();
                token.setSuc(true);
                token.setToken(userBean.getToken());
                token.setUserID(userBean.getUid());
                token.setTimestamp(userBean.getTimestamp());
                try {
                    JSONObject object = new JSONObject();
                    object.put("adult", userBean.getAdult()); //是否成年
                    token.setExtension(object.toString());
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }

                linstener.onLoginSuccess(needVerify, needShowBindPhone, token);
            }
        }
    }

    /**
     * Returns the start of the next day in the device's default time zone: today's date is
     * formatted, parsed back to midnight, then 86,400,000 ms is added. Example: at 15:30 it
     * returns the coming midnight. A parse failure returns 0.
     */
    private long getNextDayTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(System.currentTimeMillis());
        long nextDay = 0;
        try {
            nextDay = df.parse(time).getTime() + 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDay;
    }

    /**
     * 登录结果返回调用处理方法
     *
     * @param responsebody
     */
    private void LoginResult(Object responsebody) {

        // Login replies are ignored once the activity is gone or finishing; onSuccess still closes
        // the loading dialog afterwards.
        if (mContext == null) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        LoginBean loginBean = (LoginBean) responsebody;
        if (loginBean != null) {
            //判断登录是否成功
            if (loginBean.getStatus() == 0) {
                // Timestamp, session id and adult-verify come at the top level of the reply and
                // are copied onto the user because saveLoginData reads them from there.
                LoginBean.UserBean user = loginBean.getUser();
                user.setTimestamp(loginBean.getTimestamp());
                user.setSession_id(loginBean.getSession_id());
                user.setAdultVerify(loginBean.getAdultVerify());
                saveLoginData(user, new LoginResultLinstener() {
                    @Override
                    public void onLoginSuccess(boolean needVerify, boolean needShowBindPhone, TfzToken token) {
                        // Nothing is reported if TfzSDK has no context, since the prompts below
                        // need one.
                        if (TfzSDK.getInstance().getContext() == null) {
                            return;
                        }
                        // The game receives the token before any prompt opens; the real-name and
                        // bind-phone prompts can both appear, and the main view is shown last.
                        mSDKCallBack.onLoginResult(token);
                        if (needVerify) {
                            TfzRealNamePop tfzRealNamePop = new TfzRealNamePop(TfzSDK.getInstance().getContext());
                            tfzRealNamePop.showPopupWindow();
                        }
                        if (needShowBindPhone) {
                            TfzBindPhonePop bindPhonePop = new TfzBindPhonePop(TfzSDK.getInstance().getContext());
                            bindPhonePop.showPopupWindow();
                        }
                        //登录
                        SdkUiManager.getInstance().showMainView();
                    }
                });


                try {
                    // Tracker errors are only logged so they cannot break login.
                    ThirdSdkTracker.onLogin(GsonUtil.getInstance().toJson(user));
                } catch (Throwable e) {
                    LogUtil.e(e.getMessage());
                }
            } else {
                //登录失败
                SdkUiManager.getInstance().showLogin();
                ToastUtil.showToast(mContext, loginBean.getMsg());
                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);
            }
        }
    }

    /**
     * msg is the name of a string resource, resolved through ResUtil; every call replaces the
     * stored dialog with a new one.
     */
    public void showLoading(String msg) {
        dialog = BaseDialogUtils.LoadingDialog(mContext, mContext.getResources().getString(ResUtil.getStringId(mContext, msg)));
        if (mContext != null) {
            if (!mContext.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 渠道更新检查
     */
    public void updateApk(String version_user_update_imei, String downurl, String version_content, boolean backUpdate, boolean isForceUpdate) {
        // The first argument is a channel filter: empty updates every channel, "a|b" updates only
        // when the current channel is one of the listed names, and any other value must equal the
        // channel exactly. Example: "c1|c2" on channel c2 updates, on c3 does nothing. Exceptions
        // are swallowed.
        if (TextUtils.isEmpty(version_user_update_imei)) {
            //为空更新
            ApkUpdater.update(mContext, downurl, version_content, backUpdate, isForceUpdate);
        } else {
            //卡包含关系
            try {
                if (version_user_update_imei.contains("|")) {
                    String[] vumi = version_user_update_imei.split("\\|");
                    if (vumi.length > 0) {
                        List<String> imeilist = Arrays.asList(vumi);
                        if (imeilist.contains(ChannelInfo.getInstance().getChannel())) {
                            ApkUpdater.update(mContext, downurl, version_content, backUpdate, isForceUpdate);
                        }
                    }
                } else {
                    if (version_user_update_imei.equals(ChannelInfo.getInstance().getChannel())) {
                        ApkUpdater.update(mContext, downurl, version_content, backUpdate, isForceUpdate);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * In channel mode the data also goes to the plugin. Data types 1, 4 and 5 are not sent to the
     * server; for the rest the role is posted with level "0" for type 2, the server taken from sid
     * or else serverID, and the last username.
     */
    public void submitExtendData(Activity activity, final TfzUserExtraData userExtraData) {
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().submitExtraData(userExtraData);
        }

        switch (userExtraData.getDataType()) {
            case 1:
            case 4:
            case 5:
                break;
            default:
                String level = userExtraData.getDataType() == 2 ? "0" : userExtraData.getRoleLevel();
                String serverName;
                if (!TextUtils.isEmpty(userExtraData.getSid())) {
                    serverName = userExtraData.getSid();
                } else {
                    serverName = userExtraData.getServerID();
                }


                String user = SpHelperUtil.getInstance(activity).get("last_username", "");

                String data = ReqMsgUtil.getInstance().submitData(user, userExtraData.getRoleName(), level, serverName, userExtraData.getRoleID());
                HttpUtils.getInstance().post(UrlConstant.url, data, this, CommonBean.class);
                break;
        }
    }


    /**
     * These lifecycle methods forward one-to-one to TfzSDK, so the host activity must call each
     * from the matching callback of its own.
     */
    public void onStart() {
        TfzSDK.getInstance().onStart();
    }

    public void onPause() {
        TfzSDK.getInstance().onPause();
        // The tracker also gets pause and resume.
        ThirdSdkTracker.onPause();
    }

    public void onResume() {
        TfzSDK.getInstance().onResume();
        ThirdSdkTracker.onResume();
    }

    public void attachBaseContext(Context newBase) {
        TfzSDK.getInstance().attachBaseContext(newBase);
    }

    public void onNewIntent(Intent intent) {
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        TfzSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        TfzSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration configuration) {
        TfzSDK.getInstance().onConfigurationChanged(configuration);
    }

    public void onSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Bundle savedInstanceState) {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Only mode "0" uses the plugin; both "1" and "-1" go through the SDK screens.
     */
    public void sdkLogout(Activity activity) {
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().logout();
        } else {
            SdkUiManager.getInstance().logout();
        }
    }


    /**
     * Uses the plugin's own exit on the UI thread when it supports one; otherwise it toggles the
     * SDK exit dialog, and confirming reports exit through TfzSDK.onExitResult(true). Exceptions
     * from showing or dismissing the fragment are only logged.
     */
    public void sdkExit(Activity activity) {
        if (isSupportExit()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThreeFiveZeroUser.getInstance().exit();
                }
            });
        } else {
            if (tfzExitDialogFragment == null) {
                tfzExitDialogFragment = TfzExitDialogFragment.newInstance().setExitListener(new TfzExitDialogFragment.ExitListener() {
                    @Override
                    public void exitSuccess() {
                        TfzSDK.getInstance().onExitResult(true);
                    }
                });
            }
            try {
                if (tfzExitDialogFragment.getDialog() != null) {
                    if (tfzExitDialogFragment.getDialog().isShowing()) {
                        tfzExitDialogFragment.dismiss();
                    } else {
                        tfzExitDialogFragment.show(activity.getFragmentManager(), "");
                    }
                } else {
                    tfzExitDialogFragment.show(activity.getFragmentManager(), "");
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * True only in mode "0" when the plugin reports support for "exit".
     */
    private boolean isSupportExit() {
        if (loginSwift.equals("0")){
            return ThreeFiveZeroUser.getInstance().isSupport("exit");
        }else {
            return false;
        }
    }

    public void splashOnCreate(Activity activity) {
        TfzSDK.getInstance().splashOnCreate(activity);
    }

    public void onSplashNewIntent(Intent intent) {
        TfzSDK.getInstance().onSplashNewIntent(intent);
    }

    /**
     * 需要在 onResume 方法中调用
     *
     * @param activity
     */
    public void splashOnResume(Activity activity) {
        TfzSDK.getInstance().splashOnResume(activity);
    }

    /**
     * 是否显示绑定手机号
     *
     * @return
     */
    private boolean isShowBindPhone() {
        // The counter is kept per user id, while bind_phone_time is a single value shared by every
        // user.
        String bindPhoneFrequencyKey = TfzSDK.getInstance().getSDKUserID() + "_bind_phone_frequency";
        long currentTime = System.currentTimeMillis();
        long setBindPhoneTime = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_time", 0L);
        // When the stored next-midnight has passed, or none is stored, the next midnight is saved
        // and this user's counter is reset to 0, so the daily cap starts over.
        if (currentTime >= setBindPhoneTime || setBindPhoneTime == 0) {
            //下一天刷新
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_time", getNextDayTime());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(bindPhoneFrequencyKey, 0);
        }
        // The frequency comes from config as a string; a non-numeric value throws, and
        // saveLoginData catches it.
        int bind_cellphone_frequency = Integer.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_frequency", "0"));

        int currBind_phone_frequency = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(bindPhoneFrequencyKey, 0);
        float userPayAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_user_amount", "0"));

        float needPayAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_money", "0"));
        boolean needShowBindPhone = false;
        LogUtil.i("countFrequency = " + bind_cellphone_frequency + " currentFrequency = " + currBind_phone_frequency + " rechargeAmount = " + userPayAmount + "  maxAmount " + needPayAmount + "  " + TfzSDK.getInstance().getSDKUserID());

        // A threshold above 0 first requires the user's pay amount to reach it. A frequency above
        // 0 then caps prompts per day, while 0 shows the prompt every time. Example: threshold 0,
        // frequency 2: the first and second logins of the day show it, the third does not;
        // threshold 100 with amount 50 never shows it.
        if (needPayAmount > 0) {
            if (userPayAmount >= needPayAmount) {
                if (bind_cellphone_frequency > 0) {
                    if (currBind_phone_frequency < bind_cellphone_frequency) {
                        needShowBindPhone = true;
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(bindPhoneFrequencyKey, currBind_phone_frequency + 1);
                    }
                } else {
                    needShowBindPhone = true;
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(bindPhoneFrequencyKey, 0);
                }
            }
        } else {
            if (bind_cellphone_frequency > 0) {
                if (currBind_phone_frequency < bind_cellphone_frequency) {
                    needShowBindPhone = true;
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(bindPhoneFrequencyKey, currBind_phone_frequency + 1);
                }
            } else {
                needShowBindPhone = true;
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(bindPhoneFrequencyKey, 0);
            }
        }

        return needShowBindPhone;
    }
}
