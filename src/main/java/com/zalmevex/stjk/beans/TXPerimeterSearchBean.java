/*
 * Holds a parsed place search reply. status and message describe the outcome, and data lists the
 * places found. Each place has a title, an address, a telephone text and a coordinate pair. The
 * coordinates and status are the only non-string values.
 */
package com.zalmevex.stjk.beans;

import java.util.List;

/**
 * Tencent place search (ws/place/v1/search) reply: status 0 means ok, otherwise message says why.
 */
public class TXPerimeterSearchBean {

    /**
     * Success is 0 here, not the 200 that TipsBean uses for the app server's replies.
     */
    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String address;
        private String tel;
        /**
         * Nested object that stays null when a result has none. In that case
         * getLocation().getLat() throws, so check it first.
         */
        private LocationBean location;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public static class LocationBean {
            /**
             * Both default to 0.0 when unset. Since 0.0 is itself a valid coordinate, a missing
             * value cannot be told apart from a real one here.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }
}
