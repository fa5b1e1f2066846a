/*
 * A one-field form for a phone number, sent together with the stored username. Once the server
 * accepts it, the number and a bound flag are saved in preferences.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.content.Context;

import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;

/**
 * Asks the user to bind a phone number to the account.
 */
public class TfzBindPhonePop extends BasePop {

    public TfzBindPhonePop(Context context) {
        super(context);
    }

    public void showPopupWindow() {
        BaseDialogUtils.FormDialog(mContext, "tfz_str_bind_phone_title", "tfz_str_submit", this, "tfz_str_phone");
    }

    @Override
    public void onSubmit(final String[] values) {
        // values[0] is the only field FormDialog made. The number and flag are stored only after
        // status 0.
        post(ReqMsgUtil.getInstance().bindPhone(spHelperUtil.get("username", ""), values[0]), new Runnable() {
            @Override
            public void run() {
                spHelperUtil.put("bind_phone", values[0]);
                spHelperUtil.put("is_bind_phone", true);
            }
        });
    }
}
