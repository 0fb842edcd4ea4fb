/*
 * Holds the keyword-suggestion reply: status code, message and a list of strings; Gson fills it by
 * field name, and data stays null when the reply has none.
 */
package com.zalmevex.stjk.beans;

import java.util.List;

/**
 * other/keywords reply; data is the list of keyword suggestions.
 */
public class KeyTipsBean {

    private int code;
    private String msg;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
