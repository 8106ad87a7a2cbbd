/*
 * Starts activities for a result and shows a toast when none can handle the intent.
 */
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomToast;

public class IntentHelper {
    /**
     * Starts the intent for a result; with no app for it, says so in a toast.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AHCustomToast.makeText(activity, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
