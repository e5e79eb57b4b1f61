package com.ixdatix.android.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it. It is built on the application context, so it keeps no Activity alive.
     */
    private static Toast toast = null;

    public static void showToast(Activity activity,String message) {
        if(activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity.getApplicationContext(), message,
                        Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    /**
     * Toast has to be created and shown on the UI thread, so this posts the call there for use
     * from background threads.
     */
    public static void showToastOnUiThread(final Activity activity , final String message) {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(activity,message);
                }
            });
        }
    }
}
