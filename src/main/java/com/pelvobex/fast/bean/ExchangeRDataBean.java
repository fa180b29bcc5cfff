/*
 * Holds one row of quotes with getters only and no setters. Every value, prices included, is a
 * String, so callers must parse it before doing any arithmetic.
 */
package com.pelvobex.fast.bean;

/**
 * One row of a bank's quotes, prices per 100 units of the foreign currency.
 */
public class ExchangeRDataBean {

    private String name;
    private String fBuyPri;
    private String mBuyPri;
    private String fSellPri;
    private String mSellPri;
    private String bankConversionPri;
    /**
     * Date and time are kept as two separate strings; join them when a single timestamp is needed.
     */
    private String date;
    private String time;

    public String getName() {
        return name;
    }

    public String getFBuyPri() {
        return fBuyPri;
    }

    public String getMBuyPri() {
        return mBuyPri;
    }

    public String getFSellPri() {
        return fSellPri;
    }

    public String getMSellPri() {
        return mSellPri;
    }

    public String getBankConversionPri() {
        return bankConversionPri;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
