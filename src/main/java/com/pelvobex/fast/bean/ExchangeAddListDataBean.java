package com.pelvobex.fast.bean;

/**
 * One added currency, as stored in the single-quoted list of MySharePreference.
 */
public class ExchangeAddListDataBean {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
