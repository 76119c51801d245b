/*
 * Unlike most replies here, the order id, car number and start time sit at the top level, not
 * inside data.
 */
package com.selletec.balancecar.pub.result;

public class CheckUnlockSuccessResult extends Result {
    private String order_id;
    private String carno;
    private long starttime;

    public String getOrder_id() {
        return order_id;
    }

    public String getCarno() {
        return carno;
    }

    public long getStarttime() {
        return starttime;
    }
}
