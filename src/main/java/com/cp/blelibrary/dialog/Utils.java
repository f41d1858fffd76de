package com.cp.blelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import java.text.DecimalFormat;

/**
 * The one loading dialog the library and the app share, and two text helpers.
 */
public class Utils {

    private static Dialog sLoading;

    /** Shows the loading dialog; an open one is closed first, so only one shows. */
    public static void Loading(Context context) {
        LoadingCancel();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.getWindow().getDecorView().setBackgroundColor(0x00000000);
        dialog.show();
        sLoading = dialog;
    }

    /** Closes the loading dialog if one shows. */
    public static void LoadingCancel() {
        if (sLoading != null) {
            if (sLoading.isShowing()) {
                sLoading.dismiss();
            }
            sLoading = null;
        }
    }

    /** The low byte as two upper-case hex digits: 15 gives "0F". */
    public static String integerToHexString(int s) {
        String ss = Integer.toHexString(s & 0xFF);
        if (ss.length() % 2 != 0) {
            ss = "0" + ss;
        }
        return ss.toUpperCase();
    }

    /** A byte count as B, KB, MB or GB text. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }
}
