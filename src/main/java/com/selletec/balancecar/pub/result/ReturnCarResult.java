/*
 * Order number and amount sit at the top level as strings, with no data wrapper.
 */
package com.selletec.balancecar.pub.result;

public class ReturnCarResult extends Result {
    private String orderno;
    private String money;

    public String getOrderno() {
        return orderno;
    }

    public String getMoney() {
        return money;
    }
}
