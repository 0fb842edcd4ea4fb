/*
 * Parsed reply for the login calls. code and msg give the outcome, msgType a numeric kind, and
 * data the account. data holds the session token, user id and name, the authorization type and
 * level with their names, the expiry text, available quantity, use count and the rule text. Gson
 * fills each field by name, so every field name must match its JSON key.
 */
package com.zalmevex.stjk.beans;

/**
 * login / smslogin reply (userinfo sends the same data without the token). rule is JSON text
 * such as {"maxDataCount":500,"maxUseNumber":3}, read by UserAuthInfo.setRule.
 */
public class LoginBean {

    private int code;
    private String msg;
    private int msgType;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A reply without a token, such as userinfo, leaves this null.
         */
        private String token;
        /**
         * A long, so user ids beyond the int range parse without overflow.
         */
        private long userid;
        private String username;
        private int authType;
        private String authTypeName;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        private String authExpiration;
        /**
         * Numeric fields stay 0 when the reply omits them, so 0 can mean missing as well as none.
         */
        private int availableQuantity;
        private int authLevel;
        private String authLevelName;
        /**
         * Stored as raw JSON text and parsed later, so a malformed rule fails at that later parse,
         * not while this bean is filled.
         */
        private String rule;
        private int useNumber;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getAuthType() {
            return authType;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public String getAuthTypeName() {
            return authTypeName;
        }

        public void setAuthTypeName(String authTypeName) {
            this.authTypeName = authTypeName;
        }

        public String getAuthExpiration() {
            return authExpiration;
        }

        public void setAuthExpiration(String authExpiration) {
            this.authExpiration = authExpiration;
        }

        public int getAvailableQuantity() {
            return availableQuantity;
        }

        public void setAvailableQuantity(int availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public int getAuthLevel() {
            return authLevel;
        }

        public void setAuthLevel(int authLevel) {
            this.authLevel = authLevel;
        }

        public String getAuthLevelName() {
            return authLevelName;
        }

        public void setAuthLevelName(String authLevelName) {
            this.authLevelName = authLevelName;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public int getUseNumber() {
            return useNumber;
        }

        public void setUseNumber(int useNumber) {
            this.useNumber = useNumber;
        }
    }
}
