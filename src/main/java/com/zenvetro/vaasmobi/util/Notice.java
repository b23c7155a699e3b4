/*
 * Static toasts plus one shared progress dialog. progress() closes any earlier dialog before
 * showing a new one, and dismiss() closes the current one and forgets it.
 */
package com.zenvetro.vaasmobi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toasts and the one progress dialog shown while a request runs.
 */
public class Notice {
    private static ProgressDialog progressDialog;

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void progress(Context context, String title, String message, DialogInterface.OnDismissListener listener) {
        dismiss();
        // Indeterminate and cancelable, so the back key can close it; the listener runs on any
        // dismissal.
        progressDialog = ProgressDialog.show(context, title, message, true, true);
        progressDialog.setOnDismissListener(listener);
    }

    public static void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
