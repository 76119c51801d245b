/*
 * Reply for the main screen with three parts inside data: an integer car status, a site object
 * whose list gives each site's id and position, and a dataNow object with cabinet number, order
 * number, amount and two long times. Site positions arrive as strings, so they must be parsed
 * before they can go into the double-based MarkEntity.
 */
package com.selletec.balancecar.pub.result;

import java.util.List;

public class MainDataResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 0 空闲 1 用车中 2 已结束未支付
        private int car_status;
        private SiteBean site;
        /**
         * Read together with car_status; its fields are strings except the two long times.
         */
        private DataNowBean dataNow;

        public int getCar_status() {
            return car_status;
        }

        public SiteBean getSite() {
            return site;
        }

        public DataNowBean getDataNow() {
            return dataNow;
        }

        public static class SiteBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int id;
                /**
                 * Latitude as text, e.g. "22.5"; Double.parseDouble turns it into the double that
                 * MarkEntity.setLat takes, and throws on null or non-numeric text.
                 */
                private String lat;
                private String lng;

                public int getId() {
                    return id;
                }

                public String getLat() {
                    return lat;
                }

                public String getLng() {
                    return lng;
                }
            }
        }

        public static class DataNowBean {
            private String cabinetno;
            private String orderno;
            private String money;
            /**
             * start_time and etime are both long values; the code fixes no unit for them.
             */
            private long start_time;
            private long etime;

            public String getCabinetno() {
                return cabinetno;
            }

            public String getOrderno() {
                return orderno;
            }

            public String getMoney() {
                return money;
            }

            public long getStart_time() {
                return start_time;
            }

            public long getEtime() {
                return etime;
            }
        }
    }
}
