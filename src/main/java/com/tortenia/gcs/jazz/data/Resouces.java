/*
 * Holds the per-key list; the getter returns the stored list itself, not a copy, and gives null if
 * the list was never filled.
 */
package com.tortenia.gcs.jazz.data;

import java.util.List;

/**
 * Everything read from assets/datasource.json: one KeyData per key button, A..G in button order.
 */
public class Resouces {
    private List<KeyData> keyDataList;

    public List<KeyData> getKeyDataList() {
        return keyDataList;
    }
}
