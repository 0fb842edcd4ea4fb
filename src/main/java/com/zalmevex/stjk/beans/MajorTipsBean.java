/*
 * Carries the parsed other/get reply: a status code with its message, plus a list of entries that
 * each pair a title with a path. Only data holds content; code and msg describe the outcome of the
 * request.
 */
package com.zalmevex.stjk.beans;

import java.util.List;

/**
 * other/get reply; the first entry is the banner tip and the page it opens.
 */
public class MajorTipsBean {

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
     * One tip entry. The title is the text to show, and fullPath is the page it opens. Either
     * stays null unless the reply sets it.
     */
    public static class DataBean {
        private String title;
        private String fullPath;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }
    }
}
