/*
 * Holds the parsed getSmsReply reply: an outcome code, a message, and a list whose entries carry
 * only a phone number string.
 */
package com.zalmevex.stjk.beans;

import java.util.List;

/**
 * getSmsReply reply; each entry is a number that answered an SMS.
 */
public class SmsReplyBean {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The number is kept as text, so a leading plus sign or leading zeros are kept exactly as
     * sent.
     */
    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
