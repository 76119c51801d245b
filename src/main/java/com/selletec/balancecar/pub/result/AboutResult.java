/*
 * Reply whose data holds two read-only strings, a picture reference and a text body, with code and
 * msg coming from Result.
 */
package com.selletec.balancecar.pub.result;

public class AboutResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private String content;

        public String getPic() {
            return pic;
        }

        public String getContent() {
            return content;
        }
    }
}
