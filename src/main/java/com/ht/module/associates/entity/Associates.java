package com.ht.module.associates.entity;

/** One associate row, filled by gson from the page's JSON; letter is the index letter. */
public class Associates {
    public String name;
    /**
     * Gson leaves this null when the JSON has no letter.
     */
    public String letter;
}
