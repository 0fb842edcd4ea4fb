/*
 * Holds the parsed getsmslog reply. ApiManager.getSmsLog builds it with Gson from the response
 * text and passes it on only when code is 200; otherwise only msg goes to onFailure. Each DataBean
 * is one sending job: its content, send time, receiver count, the counts prevExpends and
 * actExpends, the smsBalance, a state text and a remark.
 */
package com.zalmevex.stjk.beans;

import java.util.List;

/**
 * getsmslog reply: one entry per mass-texting job. The counts are int because the detail screen
 * reads them back with getIntExtra.
 */
public class SmsLogBean {

    /**
     * Compared with 200 in getSmsLog. Any other value sends msg to onFailure instead of passing
     * this bean on.
     */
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
     * Gson fills these fields by matching JSON keys to field names, so a rename must follow the
     * reply's keys. A value with a fraction, such as 3.5, in an int field makes Gson throw, and
     * getSmsLog then reports its parse-failure message.
     */
    public static class DataBean {
        private String content;
        private int smsBalance;
        /**
         * Kept as the text sent; no date parsing happens here, so sorting by this field is a
         * string sort.
         */
        private String sendTime;
        private int actExpends;
        private int prevExpends;
        private int receiverCount;
        private String stateDesc;
        private String remark;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSmsBalance() {
            return smsBalance;
        }

        public void setSmsBalance(int smsBalance) {
            this.smsBalance = smsBalance;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public int getActExpends() {
            return actExpends;
        }

        public void setActExpends(int actExpends) {
            this.actExpends = actExpends;
        }

        public int getPrevExpends() {
            return prevExpends;
        }

        public void setPrevExpends(int prevExpends) {
            this.prevExpends = prevExpends;
        }

        public int getReceiverCount() {
            return receiverCount;
        }

        public void setReceiverCount(int receiverCount) {
            this.receiverCount = receiverCount;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
