package com.cp.blelibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Long toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtils {

    public static void longToast(final Context context, final String msg) {
        TaskExecutor.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
