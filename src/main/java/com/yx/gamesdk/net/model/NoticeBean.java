/*
 * Notice list response. Each DataBean entry has an id, a title, a date string, a read flag and a
 * URL. All of them are filled by deserialization and exposed through getters only.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * read：1 已读，0 未读
     */
    public static class DataBean {
        private String notice_id;
        private String title;
        private String tdate;
        private int read;
        /**
         * The field name is upper case, so with Gson's default naming the JSON key must be exactly
         * "URL".
         */
        private String URL;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTdate() {
            return tdate;
        }

        public int getRead() {
            return read;
        }

        public String getURL() {
            return URL;
        }
    }
}
