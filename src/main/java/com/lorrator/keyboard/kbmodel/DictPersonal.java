/*
 * Realm-persisted word with a usage count, stored under an int primary key.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DictPersonal extends RealmObject {

    /**
     * Two stored entries cannot share an id; word must be non-null when saved, and freq starts at
     * 0.
     */
    @PrimaryKey private int id;
    @Required private String word;
    private int freq;

    public DictPersonal() {

    }

    /**
     * Field-by-field copy that produces an object outside any Realm, carrying the same id as its
     * source.
     */
    public DictPersonal(DictPersonal dictionary) {
        this.id = dictionary.getId();
        this.word = dictionary.getWord();
        this.freq = dictionary.getFreq();
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getWord() {
        return word;
    }
    public void setWord(String word) {
        this.word = word;
    }
    public int getFreq() {
        return freq;
    }
    public void setFreq(int freq) {
        this.freq = freq;
    }
}
