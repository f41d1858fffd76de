package com.cp.photosearch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.AppUtil;

/**
 * Small helpers of the app: hex text of a byte, a time as date-time text, a string array from the
 * app's resources.
 */
public class Utils {

    /** The low byte as two upper-case hex digits: 10 gives "0A". */
    public static String integerToHexString(int s) {
        return com.cp.blelibrary.dialog.Utils.integerToHexString(s);
    }

    /** Milliseconds since 1970 as local "yyyy-MM-dd HH:mm:ss". */
    public static String getTimedata(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** The string array resource arrayId. */
    public static String[] getArry(int arrayId) {
        return AppUtil.getContext().getResources().getStringArray(arrayId);
    }
}
