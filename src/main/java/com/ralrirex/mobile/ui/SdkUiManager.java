/*
 * Builds the SDK's own login and pay dialogs and the logout step, all on the activity TfzSDK
 * currently holds. Login saves the typed credentials and the auto-login flag, then posts the login
 * request with TfzConnectSDK as the callback. showMainView is the later step that closes that
 * login form and shows a welcome toast. Pay shows a confirm dialog and posts an order for the last
 * submitted username; on status 0 it stores the order id and starts PayResultWebSocketService.
 * Logout clears the stored session and tells TfzSDK.
 */
package com.ralrirex.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The SDK's own screens for login and pay when the game has no channel.
 */
public class SdkUiManager {
    private static SdkUiManager mInstance;
    /**
     * Kept so showMainView can close the login form. Each showLogin replaces it, so only the
     * latest form is dismissed.
     */
    private AlertDialog loginDialog;

    /**
     * Built on the first call and reused after that, so loginDialog survives between showLogin and
     * showMainView.
     */
    public static SdkUiManager getInstance() {
        if (mInstance == null) {
            mInstance = new SdkUiManager();
        }
        return mInstance;
    }

    public void showLogin() {
        final Activity context = TfzSDK.getInstance().getContext();
        // The two hints give username then password, so values[0] and values[1] follow that order.
        // FormDialog masks the second field because its hint name ends in password.
        loginDialog = BaseDialogUtils.FormDialog(context, "tfz_str_login_title", "tfz_str_login", new BaseDialogUtils.FormListener() {
            @Override
            public void onSubmit(String[] values) {
                // Credentials and the auto-login flag are written before the request goes out, so
                // they stay saved whatever the server answers.
                SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(context);
                spHelperUtil.put("last_username", values[0]);
                spHelperUtil.put("last_password", values[1]);
                spHelperUtil.put("next_auto_login", true);
                // TfzConnectSDK receives the parsed LoginBean or the failure. This method returns
                // without waiting for either.
                HttpUtils.getInstance().post(UrlConstant.url, ReqMsgUtil.getInstance().login(values[0], values[1]), TfzConnectSDK.getInstance(), LoginBean.class);
            }
        }, "tfz_str_username", "tfz_str_password");
    }

    /**
     * Dismisses the login form if one was shown, then fills the welcome string's format argument
     * with the value stored under username. With no stored value, the argument is empty.
     */
    public void showMainView() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        Activity context = TfzSDK.getInstance().getContext();
        String username = SpHelperUtil.getInstance(context).get("username", "");
        ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_welcome"), username));
    }

    /**
     * params receives its order id only after the server accepts the order, so a caller can poll
     * getOrderID for null to tell whether an order exists yet.
     */
    public void showPayDialog(final TfzPayParams params) {
        final Activity context = TfzSDK.getInstance().getContext();
        // The dialog is not cancelable, so the user must choose pay or cancel. The price is the
        // format argument of tfz_str_pay_price.
        new AlertDialog.Builder(context).setTitle(params.getProductName()).setCancelable(false)
                .setMessage(context.getString(ResUtil.getStringId(context, "tfz_str_pay_price"), params.getPrice()))
                .setPositiveButton(ResUtil.getStringId(context, "tfz_str_pay"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order is placed for the name saved at the last login-form submit
                        // (last_username), not the username key that showMainView reads. It is
                        // empty when no form was ever submitted.
                        String username = SpHelperUtil.getInstance(context).get("last_username", "");
                        String order = ReqMsgUtil.getInstance().getOrder(username, params.getPrice() + "", params.getExtension(),
                                params.getServerId(), params.getRoleName(), params.getRoleId(), params.getProductName());
                        HttpUtils.getInstance().post(UrlConstant.url, order, new IHttpCallBack() {
                            @Override
                            public <T> void onSuccess(String path, T body) {
                                AggregationOrderBean orderBean = (AggregationOrderBean) body;
                                // Status 0 accepts the order: its id goes into params and into
                                // preferences under order_id. A null body shows nothing at all.
                                if (orderBean != null && orderBean.getStatus() == 0) {
                                    params.setOrderID(orderBean.getOrder_id());
                                    SpHelperUtil.getInstance(context).put("order_id", orderBean.getOrder_id());
                                    // This service is what reports the pay result; the dialog
                                    // itself never reports success.
                                    PayResultWebSocketService.start(context);
                                } else if (orderBean != null) {
                                    ToastUtil.showToast(context, orderBean.getMsg());
                                }
                            }

                            @Override
                            public <T> void onFailed(String path, T error) {
                                // The failure value is cast to String, so the HTTP layer has to
                                // pass a message string here.
                                ToastUtil.showToast(context, (String) error);
                            }
                        }, AggregationOrderBean.class);
                    }
                })
                .setNegativeButton(ResUtil.getStringId(context, "tfz_str_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel goes straight to TfzSDK with code 33 and the text "pay cancel",
                        // and no request is made.
                        TfzSDK.getInstance().onResult(33, "pay cancel");
                    }
                }).show();
    }

    /**
     * Turns off auto-login and blanks the stored session id and token, then marks TfzSDK logged
     * out before telling it of the logout. The last_username and last_password keys are left in
     * place.
     */
    public void logout() {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        spHelperUtil.put("next_auto_login", false);
        spHelperUtil.put("session_id", "");
        spHelperUtil.put("token", "");
        TfzSDK.getInstance().setLogin(false);
        TfzSDK.getInstance().onLogout();
    }
}
