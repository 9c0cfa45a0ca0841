/*
 * Realm-stored dictionary entry holding a word and its integer frequency, keyed by an int id.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DictEng extends RealmObject {

    /**
     * id is the Realm primary key, so stored entries need distinct ids; word is required and
     * cannot be saved as null, while freq defaults to 0.
     */
    @PrimaryKey private int id;
    @Required private String word;
    private int freq;

    public DictEng() {

    }

    public DictEng(DictEng dictionary) {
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
