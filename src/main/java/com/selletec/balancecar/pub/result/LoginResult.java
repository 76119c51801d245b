/*
 * Reply whose data holds two read-only integers, an id and an auth value.
 */
package com.selletec.balancecar.pub.result;

public class LoginResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int auth;

        public int getId() {
            return id;
        }

        public int getAuth() {
            return auth;
        }
    }
}
