/*
 * Reply whose data holds a start time and an end time as long values; no unit or conversion is
 * applied here.
 */
package com.selletec.balancecar.pub.result;

public class CheckReturnSuccessResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long start_time;
        private long end_time;

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
