package com.selletec.balancecar.pub.result;

/**
 * Every reply carries code (1 = success) and msg; the other replies extend this.
 */
public class Result {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
