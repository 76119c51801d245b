/*
 * Process-wide mutable integers, each 0 until code assigns it.
 */
package com.selletec.balancecar.pub;

public class AppConstant {

    public static int USERID = 0;
    public static int AUTH = 0;
    public static int FOREGIFI = 0;

}
