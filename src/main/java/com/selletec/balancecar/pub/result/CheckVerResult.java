/*
 * Reply describing an available version. Version, title, content and size are strings that fit the
 * four arguments of UpdateDialog.setData, and url is a further string kept alongside them.
 */
package com.selletec.balancecar.pub.result;

public class CheckVerResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String title;
        private String content;
        private String size;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }
    }
}
