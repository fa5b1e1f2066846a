/*
 * Helpers that build the SDK's AlertDialogs. They offer a two-button confirm, a non-cancelable
 * message box used for loading, and a form whose fields come from string resource names. On submit
 * the form collects its field texts in hint order and hands them to a FormListener. This order is
 * how the login and pop screens read their values by index.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrirex.mobile.utils.ResUtil;

public class BaseDialogUtils {

    public interface FormListener {
        void onSubmit(String[] values);
    }

    /**
     * Shown at once and not cancelable, so only its two buttons close it. A null listener on
     * either button just dismisses.
     */
    public static void UpdateDialog(Context context, String title, String content, String confirm, String cancel,
                                    DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(confirm, onConfirm).setNegativeButton(cancel, onCancel).show();
    }

    /**
     * Created but not shown: the caller shows and dismisses it.
     */
    public static Dialog LoadingDialog(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).setCancelable(false).create();
    }

    /**
     * Shows a dialog with one text field for each hint (string names); the button hands their texts on.
     */
    public static AlertDialog FormDialog(Context context, String title, String button, final FormListener listener, String... hints) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setHint(ResUtil.getStringId(context, hints[i]));
            // Masking goes by resource name: any hint ending in password, such as
            // tfz_str_password, gets a password input type.
            if (hints[i].endsWith("password")) {
                fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            layout.addView(fields[i]);
        }
        // title and button are resource names, looked up the same way as the hints. The dialog is
        // already shown when returned, so the caller can keep it and dismiss it later.
        return new AlertDialog.Builder(context).setTitle(ResUtil.getStringId(context, title)).setView(layout).setCancelable(false)
                .setPositiveButton(ResUtil.getStringId(context, button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = new String[fields.length];
                        for (int i = 0; i < fields.length; i++) {
                            // Texts are trimmed, so a field holding only spaces arrives as an
                            // empty string. No field is checked for emptiness before the listener
                            // runs.
                            values[i] = fields[i].getText().toString().trim();
                        }
                        listener.onSubmit(values);
                    }
                })
                .setNegativeButton(ResUtil.getStringId(context, "tfz_str_cancel"), null).show();
    }
}
