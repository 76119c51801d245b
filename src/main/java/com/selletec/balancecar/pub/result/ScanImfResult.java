/*
 * Reply whose data wraps a single qrcode string, read through getData().getQrcode().
 */
package com.selletec.balancecar.pub.result;

public class ScanImfResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }
    }
}
