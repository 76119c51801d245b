/*
 * Reply whose data holds a name and a card string; both are read-only, and code and msg come from
 * Result.
 */
package com.selletec.balancecar.pub.result;

public class AuthDetailResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String card;

        public String getName() {
            return name;
        }

        public String getCard() {
            return card;
        }
    }
}
