/*
 * Sets up process-wide state when the app starts: it keeps itself in a static field, initializes
 * the QUAD ad SDK and SharePreferenceManager, then stores a start time if none is saved yet. It
 * also holds a static int counter with a getter and setter.
 */
package com.pelvobex.fast;

import android.app.Application;

import cn.com.ad4.quad.ad.QUAD;

import com.pelvobex.fast.utils.SharePreferenceManager;
import com.pelvobex.fast.utils.UserUtis;

public class MyApplication extends Application {

    private static MyApplication sInstance;
    private static int num = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        //初始化ad的sdk
        QUAD.initSdk(
                this,
                "YOUR_QUAD_APP_ID",
                false,
                -1f,
                -1f);
        //初始化sp
        SharePreferenceManager.INSTANCE.init(this);
        // Writes the current epoch milliseconds as a string only when getTime returns an empty
        // string, so later starts leave an existing value in place.
        if (UserUtis.getTime().equals("")) {
            UserUtis.setTime(System.currentTimeMillis() + "");
        }

    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return sInstance;
    }

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        MyApplication.num = num;
    }

}
