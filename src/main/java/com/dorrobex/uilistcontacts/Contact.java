/*
 * Mutable holder for one row of the contact list: every field is read and written only through its
 * getter and setter, starts at null or 0, and is stored as given with no checks or copying.
 */
package com.dorrobex.uilistcontacts;

import org.json.JSONObject;

public class Contact {
    private String name;
    private String phonetic;
    private String position;
    private String remark;
    /**
     * Keeps the very JSONObject passed to setContact, so changes made to it by the caller or by a
     * reader show in both places.
     */
    private JSONObject contact;
    private String key;
    /**
     * Stays 0 until setSection is called.
     */
    private int section;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public JSONObject getContact() {
        return contact;
    }

    public void setContact(JSONObject contact) {
        this.contact = contact;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
