/*
 * Builds and shows a two-button AlertDialog at once, with nothing returned to the caller.
 */
package com.calbedor.commonlib.view.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AHCustomDialog {
    /**
     * A dialog with two buttons; each calls its listener with the button, and closes the dialog.
     */
    public static void showOKAndCancelDialog(Context context, String title, String message, String okText,
                                             final View.OnClickListener okListener, String cancelText,
                                             final View.OnClickListener cancelListener) {
        // One listener serves both buttons. which tells positive from negative, and View listeners
        // receive the dialog's own Button view. A null listener leaves the button only closing the
        // dialog.
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? okListener : cancelListener;
                if (listener != null) {
                    // The cast holds because the dialog comes from AlertDialog.Builder below.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, buttons).setNegativeButton(cancelText, buttons).show();
    }
}
