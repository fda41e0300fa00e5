/*
 * Holds one album record: its id, its name, and a full and a thumbnail image address, all set once
 * by the constructor and then only read through getters.
 */
package com.lordetro.model;

public class Album {
    private String aid;
    private String name;
    private String image;
    private String thumb;

    public Album(String aid, String name, String image, String thumb) {
        this.aid = aid;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
    }

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }
}
