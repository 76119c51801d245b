/*
 * Reply whose data holds a title and a body string in val; both fields only have getters and are
 * not processed here.
 */
package com.selletec.balancecar.pub.result;

public class AgreementResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        // HTML 正文
        private String val;

        public String getTitle() {
            return title;
        }

        public String getVal() {
            return val;
        }
    }
}
