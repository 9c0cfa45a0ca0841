package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A Realm-stored emoji with the English name the suggestion strip finds it by, and how often it
 * was picked. The rows come from res/raw/emojis.json.
 */
public class EmojiRealm extends RealmObject {

    @PrimaryKey private int id;
    @Required private String name;
    @Required private String emoji;
    private int frequency;

    public EmojiRealm() {

    }

    /**
     * Copies the four fields into a new object that Realm does not manage.
     */
    public EmojiRealm(EmojiRealm emojiRealm) {
        this.id = emojiRealm.getId();
        this.name = emojiRealm.getName();
        this.emoji = emojiRealm.getEmoji();
        this.frequency = emojiRealm.getFrequency();
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getEmoji() {
        return emoji;
    }
    public int getFrequency() {
        return frequency;
    }
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
