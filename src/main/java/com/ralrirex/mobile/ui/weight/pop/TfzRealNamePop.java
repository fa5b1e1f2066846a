/*
 * A two-field form for name and ID number, sent together with the stored username through
 * BasePop.post.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.content.Context;

import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;

/**
 * Asks for the user's name and ID number, as the server wants them before play.
 */
public class TfzRealNamePop extends BasePop {

    public TfzRealNamePop(Context context) {
        super(context);
    }

    public void showPopupWindow() {
        // Fields come in this order, so values[0] is the name and values[1] the ID number.
        BaseDialogUtils.FormDialog(mContext, "tfz_str_real_name_title", "tfz_str_submit", this, "tfz_str_name", "tfz_str_id_card");
    }

    @Override
    public void onSubmit(final String[] values) {
        post(ReqMsgUtil.getInstance().realName(spHelperUtil.get("username", ""), values[0], values[1]), new Runnable() {
            @Override
            public void run() {
                // Only the ID number is kept locally after the server accepts it; the name is not
                // stored.
                spHelperUtil.put("id_card", values[1]);
            }
        });
    }
}
