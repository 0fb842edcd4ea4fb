/*
 * Holds the parsed appcontrol/get reply: an outcome code, a message, and a single data object (not
 * a list) with a version string, a download address and an int flag.
 */
package com.zalmevex.stjk.beans;

/**
 * appcontrol/get reply: the newest version, its download address and whether updating is forced
 * (limited == 1).
 */
public class VersionBean {

    private int code;
    private String msg;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The version is text, so comparing it with the installed version needs parsing. A plain
         * string compare puts "1.10" before "1.9".
         */
        private String version;
        private String appUrl;
        /**
         * An int, not a boolean. Only the value 1 marks the forced case; any other value,
         * including the default 0 when the key is absent, does not.
         */
        private int limited;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public int getLimited() {
            return limited;
        }

        public void setLimited(int limited) {
            this.limited = limited;
        }
    }
}
