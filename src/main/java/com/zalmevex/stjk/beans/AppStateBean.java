/*
 * Holds the parsed app-state reply: a status code and a nested object with one text field.
 */
package com.zalmevex.stjk.beans;

/**
 * other/appstate reply; data.state holds the app state as text ("0" or "1").
 */
public class AppStateBean {

    /**
     * Gson maps JSON keys onto fields by name, so these names must match the reply; a reply
     * without data leaves data null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
