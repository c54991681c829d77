package com.ht.module.util;

import com.ht.module.entity.Client;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Replaces the letter of each client in place with "#" unless it is exactly one ASCII letter;
 * returns the same list it was given.
 */
public class DataPrase {
    public static List<Client> praseList(List<Client> data) {
        // matches needs the whole string, so "ab", "" and "1" all become "#"; a single letter
        // keeps its case.
        Pattern pa = Pattern.compile("[a-zA-Z]");
        for (Client client : data) {
            if (client.letter == null || !pa.matcher(client.letter).matches()) {
                client.letter = "#";
            }
        }
        return data;
    }
}
