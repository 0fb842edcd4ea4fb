package com.zalmevex.stjk.beans;

/**
 * order/create reply for Alipay: data is the signed order string handed to PayTask.
 */
public class AlipayBean {

    /**
     * Only data is declared, so Gson drops every other field of the reply.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
