/*
 * Shared base for the form pops. A subclass shows a FormDialog with itself as the listener, builds
 * a request from the typed values, and hands it to post together with the step that saves the
 * accepted values locally. post sends the request to the one SDK url and parses the reply as
 * CommonBean. It runs the save step only when the server answers status 0.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.content.Context;

import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * A pop that sends what the user typed for the logged-in user.
 */
abstract class BasePop implements BaseDialogUtils.FormListener {
    protected final Context mContext;
    protected final SpHelperUtil spHelperUtil;

    BasePop(Context context) {
        mContext = context;
        spHelperUtil = SpHelperUtil.getInstance(context);
    }

    /**
     * Posts msg; on status 0 runs onSaved, else toasts why.
     */
    protected void post(String msg, final Runnable onSaved) {
        HttpUtils.getInstance().post(UrlConstant.url, msg, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T body) {
                CommonBean bean = (CommonBean) body;
                // A null body neither saves nor shows a toast.
                if (bean != null && bean.getStatus() == 0) {
                    onSaved.run();
                } else if (bean != null) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                }
            }

            @Override
            public <T> void onFailed(String path, T error) {
                // The failure value is cast to String before it is shown.
                ToastUtil.showToast(mContext, (String) error);
            }
        }, CommonBean.class);
    }
}
