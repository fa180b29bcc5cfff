package com.pelvobex.fast.utils;

/**
 * The first-launch time, epoch milliseconds as a decimal string, or "" while none is stored.
 */
public class UserUtis {

    private static final String FIRST_TIME = "first_time";

    public static String getTime() {
        return SharePreferenceManager.INSTANCE.getString(FIRST_TIME);
    }

    public static void setTime(String time) {
        SharePreferenceManager.INSTANCE.putString(FIRST_TIME, time);
    }
}
