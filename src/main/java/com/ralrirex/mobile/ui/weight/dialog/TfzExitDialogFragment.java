/*
 * A framework DialogFragment that asks whether to exit. Confirming calls the ExitListener given
 * through the chained setter, and cancel just closes the dialog.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralrirex.mobile.utils.ResUtil;

public class TfzExitDialogFragment extends DialogFragment {
    /**
     * Called directly when the positive button is tapped, so it must be set before the dialog is
     * shown.
     */
    private ExitListener exitListener;

    public interface ExitListener {
        void exitSuccess();
    }

    public static TfzExitDialogFragment newInstance() {
        return new TfzExitDialogFragment();
    }

    /**
     * Returns this so the setter can follow newInstance in one expression.
     */
    public TfzExitDialogFragment setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has a title and two buttons but no message.
        return new AlertDialog.Builder(getActivity()).setTitle(ResUtil.getStringId(getActivity(), "tfz_str_exit_title"))
                .setPositiveButton(ResUtil.getStringId(getActivity(), "tfz_str_exit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.exitSuccess();
                    }
                })
                .setNegativeButton(ResUtil.getStringId(getActivity(), "tfz_str_cancel"), null).create();
    }
}
