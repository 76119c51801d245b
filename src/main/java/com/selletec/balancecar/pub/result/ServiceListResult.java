/*
 * Reply whose data wraps a list of title and content pairs, all read-only strings. The list sits
 * one level down, so callers go through getData().getList(), and a missing step is null.
 */
package com.selletec.balancecar.pub.result;

import java.util.List;

public class ServiceListResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
