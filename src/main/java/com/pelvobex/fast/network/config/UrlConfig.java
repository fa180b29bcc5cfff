/*
 * Two shared HTTP base-URL constants, each ending with a slash.
 */
package com.pelvobex.fast.network.config;

public class UrlConfig {

    public static final String FOREIGN_EXCHANGE = "http://web.juhe.cn:8080/";

    public static final String CURRENCY_EXCHANGE_RATE = "http://op.juhe.cn/";

}
