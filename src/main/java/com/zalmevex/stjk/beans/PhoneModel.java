package com.zalmevex.stjk.beans;

/**
 * One address-book entry: the raw contact id, its display name and number.
 */
public class PhoneModel {

    /**
     * Stored as a long to match the width of Android contact row ids. It reads 0 until set.
     */
    private long contactId;
    private String name;
    private String phone;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
