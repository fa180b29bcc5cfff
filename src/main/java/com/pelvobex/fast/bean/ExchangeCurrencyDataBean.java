package com.pelvobex.fast.bean;

import java.util.List;

/**
 * 汇率换算: the first element's result is the rate from one currency to another.
 */
public class ExchangeCurrencyDataBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String result;

        public String getResult() {
            return result;
        }
    }
}
