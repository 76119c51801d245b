/*
 * Reply for one site: data holds the site's name and address and a list of its cars, each with a
 * macno and an integer status. SiteCarAdapter takes an ArrayList, so the List from getCar must
 * already be one or be copied into one before it is passed.
 */
package com.selletec.balancecar.pub.result;

import java.util.List;

public class SiteResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SiteBean site;
        private List<CarBean> car;

        public SiteBean getSite() {
            return site;
        }

        public List<CarBean> getCar() {
            return car;
        }

        public static class SiteBean {
            private String name;
            private String address;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class CarBean {
            private String macno;
            // 0 空闲 1 使用中
            private int status;

            public String getMacno() {
                return macno;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
