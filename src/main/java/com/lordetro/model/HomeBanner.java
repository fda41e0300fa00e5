/*
 * Holds one home-screen banner: its id, title, image, sort info, a song count kept as text, and
 * the banner's own list of songs. The count is stored as given and is never checked against the
 * list's size.
 */
package com.lordetro.model;

import java.util.ArrayList;

public class HomeBanner {
    private String bid;
    private String title;
    private String image;
    private String sortInfo;
    private String totalSongs;
    private ArrayList<Song> songs;

    public HomeBanner(String bid, String title, String image, String sortInfo, String totalSongs, ArrayList<Song> songs) {
        this.bid = bid;
        this.title = title;
        this.image = image;
        this.sortInfo = sortInfo;
        this.totalSongs = totalSongs;
        // The list reference is stored as passed, so this banner, getSongs and the caller all
        // share one list.
        this.songs = songs;
    }

    public String getBid() {
        return bid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSortInfo() {
        return sortInfo;
    }

    public String getTotalSongs() {
        return totalSongs;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
