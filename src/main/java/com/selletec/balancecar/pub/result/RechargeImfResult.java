/*
 * Reply whose data is a bare list, each entry holding only an amount string.
 */
package com.selletec.balancecar.pub.result;

import java.util.List;

public class RechargeImfResult extends Result {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
