/*
 * Reply whose data holds one whole-number amount as an int, unlike the string amounts in other
 * replies.
 */
package com.selletec.balancecar.pub.result;

public class DepositImfResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int money;

        public int getMoney() {
            return money;
        }
    }
}
