/*
 * Here data is a plain string, not a nested object.
 */
package com.selletec.balancecar.pub.result;

public class ScanReturnResult extends Result {
    // 还车码
    private String data;

    public String getData() {
        return data;
    }
}
