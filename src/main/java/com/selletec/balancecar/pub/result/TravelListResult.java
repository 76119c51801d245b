/*
 * Reply listing rides inside data. Each entry holds car number, start time, distance, amount,
 * duration and pay time, all as strings, plus an integer status. Only the entry class is
 * Serializable, so a single entry can go into a Bundle but the whole reply cannot.
 */
package com.selletec.balancecar.pub.result;

import java.io.Serializable;
import java.util.List;

public class TravelListResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Passed to the detail page in a Bundle, so it is Serializable.
         */
        public static class ListBean implements Serializable {
            /**
             * Number-like values here are strings, so a distance of "3.2" must be parsed before it
             * can be summed.
             */
            private String macno;
            private String stime;
            private String go_km;
            private String money;
            private String time_long;
            private String paytime;
            // 0 未开始 1 行程开始 2 已完成未支付 3 支付完成
            private int status;

            public String getMacno() {
                return macno;
            }

            public String getStime() {
                return stime;
            }

            public String getGo_km() {
                return go_km;
            }

            public String getMoney() {
                return money;
            }

            public String getTime_long() {
                return time_long;
            }

            public String getPaytime() {
                return paytime;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
