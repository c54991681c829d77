package com.ht.module.entity;

/**
 * One client row, filled by gson from the page's JSON. topFlag 1 marks a pinned client; letter is
 * the index letter the list groups by.
 */
public class Client {
    public String name;
    public String letter;
    /**
     * An int, so a JSON row without topFlag gets 0, which is not pinned.
     */
    public int topFlag;
    public String visitRecord;
    public String customerId;
}
