/*
 * Reply whose data holds a user's profile: several strings for names, account, phone, avatar and
 * total run, and two integer flags, auth and the deposit flag. Every field is read-only.
 */
package com.selletec.balancecar.pub.result;

public class PersonImfResult extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String username;
        private String account;
        private String phone;
        private String avatar;
        /**
         * An integer like the auth value in LoginResult; this class gives its values no meaning.
         */
        private int auth;
        // 1 已缴押金 0 未缴
        private int foregift_has_payed;
        /**
         * Kept as a string, so any arithmetic on it needs parsing first.
         */
        private String total_run;

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAuth() {
            return auth;
        }

        public int getForegift_has_payed() {
            return foregift_has_payed;
        }

        public String getTotal_run() {
            return total_run;
        }
    }
}
