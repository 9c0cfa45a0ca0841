/*
 * Realm-stored word entry with its frequency and an int primary key, the same shape as the other
 * dictionary models.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DictOther extends RealmObject {

    @PrimaryKey private int id;
    @Required private String word;
    private int freq;

    public DictOther() {

    }

    /**
     * Copies id, word and freq into a new unmanaged object; the copy keeps the source's id, so
     * both map to one primary key.
     */
    public DictOther(DictOther dictionary) {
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
