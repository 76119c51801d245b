/*
 * Declares an empty public class with no fields or methods.
 */
package com.selletec.balancecar.pub.util;

public class AppUtil {
}
