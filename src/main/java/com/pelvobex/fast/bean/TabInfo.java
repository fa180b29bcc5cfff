/*
 * Nests the channel-list reply under showapi_res_body. News2Fragment builds one tab and one
 * NewsListFragment for each entry of channelList.
 */
package com.pelvobex.fast.bean;

import java.util.List;

/**
 * 新闻频道列表.
 */
public class TabInfo {

    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {

        private List<ChannelListBean> channelList;

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public static class ChannelListBean {

            /**
             * Passed to NewsListFragment.newInstance to choose the channel that tab loads.
             */
            private String channelId;
            private String name;

            public String getChannelId() {
                return channelId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
