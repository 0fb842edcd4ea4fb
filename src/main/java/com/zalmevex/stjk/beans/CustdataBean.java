/*
 * Carries one Custdata row of the customer library. id, lat and lon are fixed by the constructor;
 * name, address, phone, the four contact flags, status, remarks and isClick all have setters so an
 * entry can be edited. Compared with BusinessBean it adds status and remarks and has no isData
 * field.
 */
package com.zalmevex.stjk.beans;

/**
 * One row of the Custdata table (the customer library); flags hold "0"/"1", status "0".."4" and
 * phone holds the numbers joined with ';'.
 */
public class CustdataBean {

    private int id;
    private String name;
    private String address;
    private String phone;
    private String isPhone;
    private String isSms;
    private String isContacts;
    private String isForm;
    private String status;
    private String remarks;
    private String isClick;
    private String lat;
    private String lon;

    /**
     * Thirteen arguments in field order, all strings except id; two swapped string arguments
     * compile fine but land in the wrong fields.
     */
    public CustdataBean(int id, String name, String address, String phone, String isPhone, String isSms, String isContacts, String isForm, String status, String remarks, String isClick, String lat, String lon) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.isPhone = isPhone;
        this.isSms = isSms;
        this.isContacts = isContacts;
        this.isForm = isForm;
        this.status = status;
        this.remarks = remarks;
        this.isClick = isClick;
        this.lat = lat;
        this.lon = lon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Several numbers share this one string, joined with ';', so callers split on ';' to get each;
     * two numbers are stored as first;second.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(String isPhone) {
        this.isPhone = isPhone;
    }

    public String getIsSms() {
        return isSms;
    }

    public void setIsSms(String isSms) {
        this.isSms = isSms;
    }

    public String getIsContacts() {
        return isContacts;
    }

    public void setIsContacts(String isContacts) {
        this.isContacts = isContacts;
    }

    public String getIsForm() {
        return isForm;
    }

    public void setIsForm(String isForm) {
        this.isForm = isForm;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is text from "0" to "4", so it is compared as a string, not as a number.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
