/*
 * Read-only holder pairing an int image id with a type name and a tag; there are no setters, so
 * values are fixed at construction.
 */
package com.lorrator.keyboard.kbmodel;

public class KeyboardTypeModel {

    private int ImageID;
    private String TypeName, Tag;

    public int getImageID() {
        return ImageID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getTag() {
        return Tag;
    }


    public KeyboardTypeModel(int imageId, String typeName, String tag) {
        ImageID = imageId;
        TypeName = typeName;
        Tag = tag;

    }


}
