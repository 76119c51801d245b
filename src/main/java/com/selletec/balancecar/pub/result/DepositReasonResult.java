/*
 * Reply whose data is a bare list of reasons, each with an id and cause text. The select flag
 * starts false unless the reply sets it, and it is the only field with a setter, so a list screen
 * can toggle entries.
 */
package com.selletec.balancecar.pub.result;

import java.util.List;

public class DepositReasonResult extends Result {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String cause;
        // 列表中是否选中，由界面设置
        private boolean select;

        public int getId() {
            return id;
        }

        public String getCause() {
            return cause;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
