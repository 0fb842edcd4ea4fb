/*
 * Models the price reply in two shapes. The nested shape is the one the server sends: groups that
 * hold their price items. DataListBean is a flat row that merges both levels, so one list can show
 * headers and items side by side. The types only hold data and do no flattening themselves. Prices
 * stay strings throughout, so no number parsing or rounding happens here.
 */
package com.zalmevex.stjk.beans;

import java.util.List;

/**
 * serverversion reply: price groups, each with its header texts and its price items (versions).
 * DataListBean is one row of the grouped VIP price list, either a group header (group true) or a
 * price item.
 */
public class MemberPriceBean {

    /**
     * These give the outcome of the request; data holds the groups in the order the list receives
     * them.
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
     * One price group. groupName and groupDesc head the group, and versions holds its items.
     * versions stays null unless set, so check it before iterating.
     */
    public static class DataBean {
        private String groupName;
        private String groupDesc;
        private List<VersionsBean> versions;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        public List<VersionsBean> getVersions() {
            return versions;
        }

        public void setVersions(List<VersionsBean> versions) {
            this.versions = versions;
        }

        /**
         * One price item. id is its only numeric field and identifies the item. authTitle and
         * authTypeDesc are display texts.
         */
        public static class VersionsBean {
            private int id;
            private String authTitle;
            private String authTypeDesc;
            /**
             * Both prices are kept as the text sent, so "9.90" stays "9.90" rather than becoming
             * 9.9. Parse them before comparing or doing arithmetic.
             */
            private String price;
            private String originalPrice;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAuthTitle() {
                return authTitle;
            }

            public void setAuthTitle(String authTitle) {
                this.authTitle = authTitle;
            }

            public String getAuthTypeDesc() {
                return authTypeDesc;
            }

            public void setAuthTypeDesc(String authTypeDesc) {
                this.authTypeDesc = authTypeDesc;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }
        }
    }

    /**
     * A flat row in which the group flag decides which fields apply. With group true, only
     * groupName and groupDesc matter. With group false, only id, authTitle, originalPrice and
     * price do. Unused fields keep their defaults, so a header row has id 0 and null prices. There
     * is no authTypeDesc here, so that text from a VersionsBean does not reach a row.
     */
    public static class DataListBean {
        private boolean group;
        private String groupName;
        private String groupDesc;
        private int id;
        private String authTitle;
        private String originalPrice;
        private String price;

        public boolean getGroup() {
            return group;
        }

        public void setGroup(boolean group) {
            this.group = group;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAuthTitle() {
            return authTitle;
        }

        public void setAuthTitle(String authTitle) {
            this.authTitle = authTitle;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
