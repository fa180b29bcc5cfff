/*
 * Wraps a reply whose result.list holds ExchangeAddListDataBean entries; either getter returns
 * null when its field was never set.
 */
package com.pelvobex.fast.bean;

import java.util.List;

/**
 * 支持的币种列表: the currencies under result.list.
 */
public class ExchangeListDataBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ExchangeAddListDataBean> list;

        public List<ExchangeAddListDataBean> getList() {
            return list;
        }
    }
}
