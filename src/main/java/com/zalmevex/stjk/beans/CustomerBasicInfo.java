/*
 * Models a customer with an id, name, address and a single phone string, plus four flags that
 * record whether the customer was phoned, texted, exported to the phonebook or exported to Excel.
 * A record built with the four-argument constructor starts as new. Setting any of the four flags
 * to true clears that mark, while setting a flag to false leaves it as it is. Only setNew or the
 * full constructor can mark a record as new again.
 */
package com.zalmevex.stjk.beans;

/**
 * 此类为基础定义类
 */
public class CustomerBasicInfo {
    private int id;
    private String name;
    private String address;

    /**
     * All phone numbers are held in one string, and this class neither splits nor formats it.
     */
    private String phonesString;

    /**
     * Starts true in the four-argument constructor and is cleared by the first flag setter called
     * with true.
     */
    private boolean isNew;

    private boolean alreadyPhoned;
    private boolean alreadySms;
    private boolean alreadyExportPhonebook;
    private boolean alreadyExportExcel;


    public CustomerBasicInfo(int id, String name, String address, String phonesString) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phonesString = phonesString;
        isNew = true;
    }

    public CustomerBasicInfo(int id, String name, String address, String phonesString,
                             boolean alreadyPhoned, boolean alreadySms, boolean alreadyExportPhonebook,
                             boolean alreadyExportExcel, boolean isNew) {
        // Reuses the short constructor and then overwrites isNew with the given value, so a record
        // can be restored with flags already set and still count as new, for example with
        // alreadyPhoned true and isNew true.
        this(id, name, address, phonesString);
        this.alreadyPhoned = alreadyPhoned;
        this.alreadySms = alreadySms;
        this.alreadyExportPhonebook = alreadyExportPhonebook;
        this.alreadyExportExcel = alreadyExportExcel;
        this.isNew = isNew;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPhonesString() {
        return phonesString;
    }

    public void setPhonesString(String phonesString) {
        this.phonesString = phonesString;
    }


    public boolean isAlreadyPhoned() {
        return alreadyPhoned;
    }

    public void setAlreadyPhoned(boolean alreadyPhoned) {
        this.alreadyPhoned = alreadyPhoned;
        // Only a true value clears isNew, and the same rule holds in the other three flag setters.
        // Passing false never restores isNew, so a record that has stopped being new stays that
        // way.
        if (isNew && alreadyPhoned) {
            isNew = false;
        }
    }

    public boolean isAlreadySms() {
        return alreadySms;
    }

    public void setAlreadySms(boolean alreadySms) {
        this.alreadySms = alreadySms;
        if (isNew && alreadySms) {
            isNew = false;
        }
    }

    public boolean isAlreadyExportPhonebook() {
        return alreadyExportPhonebook;
    }

    public void setAlreadyExportPhonebook(boolean alreadyExportPhonebook) {
        this.alreadyExportPhonebook = alreadyExportPhonebook;
        if (isNew && alreadyExportPhonebook) {
            isNew = false;
        }
    }

    public boolean isAlreadyExportExcel() {
        return alreadyExportExcel;
    }

    public void setAlreadyExportExcel(boolean alreadyExportExcel) {
        this.alreadyExportExcel = alreadyExportExcel;
        if (isNew && alreadyExportExcel) {
            isNew = false;
        }
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * This is the only setter that can set isNew back to true after a flag setter has cleared it.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
