/*
 * Reply for the wallet: data holds balance and deposit strings, an integer deposit id, and a jilu
 * object whose list holds records, each a remark, an amount and a creation time as strings.
 * FeeRecordAdapter takes an ArrayList, so getJilu().getList() must be one or be copied into one
 * first.
 */
package com.selletec.balancecar.pub.result;

import java.util.List;

public class WalletResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private String foregift;
        // 0 未缴押金
        private int foregift_id;
        private JiluBean jilu;

        public String getMoney() {
            return money;
        }

        public String getForegift() {
            return foregift;
        }

        public int getForegift_id() {
            return foregift_id;
        }

        public JiluBean getJilu() {
            return jilu;
        }

        public static class JiluBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String remark;
                private String money;
                /**
                 * A string handed to UsualTools.TimestampToDate by FeeRecordAdapter.
                 */
                private String ctime;

                public String getRemark() {
                    return remark;
                }

                public String getMoney() {
                    return money;
                }

                public String getCtime() {
                    return ctime;
                }
            }
        }
    }
}
