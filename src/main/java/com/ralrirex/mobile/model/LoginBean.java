/*
 * Reply model for /login: CommonBean's status and message, a timestamp, a session id, an
 * adult_verify value and a nested user object. The three top-level values also exist inside
 * UserBean, and each copy is filled only from its own level of the JSON, so one can hold a value
 * while the other stays null or 0. Every user field except the timestamp is a String.
 */
package com.ralrirex.mobile.model;

public class LoginBean extends CommonBean {
    private long timestamp;
    private String session_id;
    private String adult_verify;
    /**
     * Null when the reply has no user object, so check it before use.
     */
    private UserBean user;

    public long getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getAdultVerify() {
        return adult_verify;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The signed-in account as the server returns it; TfzToken and the follow-up requests draw
     * their values from these fields.
     */
    public static class UserBean {
        private String uid;
        private String username;
        private String name;
        private String token;
        private String phone;
        private String bind_phone;
        private String id_card;
        private String openid;
        /**
         * pay_amount and pay_times are Strings, which matches the String parameters of
         * ReqMsgUtil.config.
         */
        private String pay_amount;
        private String pay_times;
        private String adult;
        private long timestamp;
        private String session_id;
        private String adult_verify;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getId_card() {
            return id_card;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPayAmount() {
            return pay_amount;
        }

        public String getPayTimes() {
            return pay_times;
        }

        public String getAdult() {
            return adult;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * timestamp, session_id and adult_verify are the only UserBean fields that code can change
         * after parsing.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getSessionId() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getAdultVerify() {
            return adult_verify;
        }

        public void setAdultVerify(String adult_verify) {
            this.adult_verify = adult_verify;
        }
    }
}
