/*
 * Static helpers that save and read app settings in one private SharedPreferences file named by
 * FILE_NAME, one key per value. Each setter opens the file, writes through an editor and commits;
 * each getter reads the same key with a fixed default, so calls need no setup order. Three plain
 * strings default to empty, the bank choice is an int defaulting to 3, and the two added-currency
 * lists default to built-in list texts.
 */
package com.pelvobex.fast.sharePreference;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePreference {
    /**
     * All keys share this file, so changing the file name or a key makes getters return their
     * defaults for data saved before.
     */
    public static final String FILE_NAME = "qschl";
    public static final String EXCHANGE_LITE_DATA = "exchange_lite_data";
    public static final String EXCHANGE_F_DATA = "exchange_f_data";

    public static final String BANK_CHOOSE = "bank_choose";

    public static final String EXCHANGE_R_DATA = "exchange_r_data";

    public static final String ADD_EXCHANGE_DATA = "add_exchange_data";
    public static final String ADD_CONVERSION_DATA = "add_conversion_data";

    /**
     * 保存外汇牌价
     * @param context
     * @param value
     */
    public static void setExchangeLiteData(Context context,String value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(EXCHANGE_LITE_DATA, value);
        // commit writes synchronously on the calling thread; its boolean success result is not
        // checked.
        edit.commit();
    }

    /**
     * 获取外汇牌价
     * @param context
     * @return
     */
    public static String getExchangeLiteData(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(EXCHANGE_LITE_DATA,"");
    }

    /**
     * 保存换钱码
     * @param context
     * @param value
     */
    public static void setExchangeFData(Context context,String value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(EXCHANGE_F_DATA, value);
        edit.commit();
    }

    /**
     * 获取换钱码
     * @param context
     * @return
     */
    public static String getExchangeFData(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(EXCHANGE_F_DATA,"");
    }


    /**
     * 保存银行选择信息
     * @param context
     * @param value
     */
    public static void setBankChooseData(Context context,int value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(BANK_CHOOSE, value);
        edit.commit();
    }

    /**
     * 获取银行选择信息
     * @param context
     * @return
     */
    public static int getBankChooseData(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns 3 when no choice has been saved.
        return sp.getInt(BANK_CHOOSE,3);
    }


    /**
     * 保存中行牌价
     * @param context
     * @param value
     */
    public static void setExchangeRData(Context context,String value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(EXCHANGE_R_DATA, value);
        edit.commit();
    }

    /**
     * 获取中行牌价
     * @param context
     * @return
     */
    public static String getExchangeRData(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(EXCHANGE_R_DATA,"");
    }

    /**
     * Default list of three currencies with name and code, written with single quotes rather than
     * strict JSON double quotes.
     */
    private static final String EXCHANGE_DATA = "" +
            "{'list':[" +
            "{'name':'美元','code':'USD'}," +
            "{'name':'港币','code':'HKD'}," +
            "{'name':'日元','code':'JPY'}" +
            "]}";

    /**
     * Default list holding one currency.
     */
    private static final String CONVERSION_DATA ="" +
            "{'list':[" +
            "{'name':'人民币','code':'CNY'}" +
            "]}";

    /**
     * 保存添加的汇率信息
     * @param context
     * @param value
     */
    public static void setAddExchangeData(Context context,String value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(ADD_EXCHANGE_DATA, value);
        edit.commit();
    }

    /**
     * 获取添加的汇率信息
     * @param context
     * @return
     */
    public static String getAddExchangeData(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default applies only when the key is absent; a saved empty string is returned as is,
        // not replaced by EXCHANGE_DATA.
        return sp.getString(ADD_EXCHANGE_DATA,EXCHANGE_DATA);
    }

    /**
     * 保存添加的兑换信息
     * @param context
     * @param value
     */
    public static void setAddConversionData(Context context,String value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(ADD_CONVERSION_DATA, value);
        edit.commit();
    }

    /**
     * 获取添加的兑换信息
     * @param context
     * @return
     */
    public static String getAddConversionData(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // As above, any saved value, even empty, hides CONVERSION_DATA.
        return sp.getString(ADD_CONVERSION_DATA,CONVERSION_DATA);
    }
}
