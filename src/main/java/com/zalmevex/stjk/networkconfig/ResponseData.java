package com.zalmevex.stjk.networkconfig;

/**
 * Generic server reply. data is left as Object, so Gson gives a map (LinkedTreeMap) for a JSON
 * object, which callers cast and read by key.
 */
public class ResponseData {

    private int code;
    private String msg;
    private int msgType;
    /**
     * Gson fills these fields by name, so renaming a field stops its JSON key from being read.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
