package com.zalmevex.stjk.beans;

/**
 * sendSms reply: code (200 = ok) and the message to show.
 */
public class TipsBean2 {

    /**
     * Same shape as TipsBean. An unset code stays 0 and so reads as a failure.
     */
    private int code;
    private String msg;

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
}
