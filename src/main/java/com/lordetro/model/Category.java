/*
 * Holds one category record: its id, its name and its image address, set once by the constructor
 * and then only read.
 */
package com.lordetro.model;

public class Category {
    private String cid;
    private String name;
    private String image;

    public Category(String cid, String name, String image) {
        this.cid = cid;
        this.name = name;
        this.image = image;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
