/*
 * Nests the news-list reply as showapi_res_body, then pagebean, then contentlist, with each level
 * a static inner class that has only getters. NewsListFragment reads currentPage and allPages to
 * track paging. It appends every contentlist item to the list it shows.
 */
package com.pelvobex.fast.bean;

import java.util.List;

/**
 * One page of a channel's news.
 */
public class NewsInfo {

    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {

        private PagebeanBean pagebean;

        public PagebeanBean getPagebean() {
            return pagebean;
        }

        public static class PagebeanBean {

            /**
             * Total number of pages in the channel; once the last received page reaches it, the
             * list is marked as ended.
             */
            private int allPages;
            /**
             * NewsListFragment stores this as its last page, so its next request asks for this
             * number plus one.
             */
            private int currentPage;
            private List<ContentlistBean> contentlist;

            public int getAllPages() {
                return allPages;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public List<ContentlistBean> getContentlist() {
                return contentlist;
            }

            public static class ContentlistBean {

                private String title;
                private String source;
                private String pubDate;
                /**
                 * When the row is tapped, this is opened in WebActivity, with the title passed as
                 * the title extra.
                 */
                private String link;
                private int type;
                /**
                 * Null unless the reply set it; no caller here reads it.
                 */
                private List<ImageurlsBean> imageurls;

                public String getTitle() {
                    return title;
                }

                public String getSource() {
                    return source;
                }

                public String getPubDate() {
                    return pubDate;
                }

                public String getLink() {
                    return link;
                }

                public int getType() {
                    return type;
                }

                public List<ImageurlsBean> getImageurls() {
                    return imageurls;
                }

                public static class ImageurlsBean {

                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
