/*
 * Adds no fields; only the code and msg from Result are read.
 */
package com.selletec.balancecar.pub.result;

public class UnlockCarResult extends Result {
}
