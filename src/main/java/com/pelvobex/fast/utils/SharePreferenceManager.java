/*
 * Enum singleton over one SharedPreferences file. init must run before getString or putString,
 * which otherwise dereference a null field.
 */
package com.pelvobex.fast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvobex.fast.sharePreference.MySharePreference;

/**
 * App-wide preferences, opened once in MyApplication.onCreate. They share MySharePreference's file.
 */
public enum SharePreferenceManager {
    INSTANCE;

    private SharedPreferences mSharedPreferences;

    public void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(MySharePreference.FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes before it returns, blocking the calling thread; its success flag is
        // ignored.
        mSharedPreferences.edit().putString(key, value).commit();
    }
}
