/*
 * Holds one track record in fourteen string fields, from ids and category through the URL,
 * thumbnails and text to the rating and play counts. All of them are set once by the constructor
 * and then only read through getters.
 */
package com.lordetro.model;

public class Song {
    private String id;
    private String catId;
    private String categoryName;
    private String artist;
    private String url;
    private String thumbBig;
    private String thumbSmall;
    private String title;
    private String duration;
    private String description;
    /**
     * The counts and the average stay as text; nothing in this class parses them.
     */
    private String totalRate;
    private String rateAvg;
    private String totalViews;
    private String totalDownload;

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments; this order
     * (thumbnails before title, duration before description) differs from the reply's key order,
     * so match each argument by meaning.
     */
    public Song(String id, String catId, String categoryName, String artist, String url, String thumbBig, String thumbSmall, String title, String duration, String description, String totalRate, String rateAvg, String totalViews, String totalDownload) {
        this.id = id;
        this.catId = catId;
        this.categoryName = categoryName;
        this.artist = artist;
        this.url = url;
        this.thumbBig = thumbBig;
        this.thumbSmall = thumbSmall;
        this.title = title;
        this.duration = duration;
        this.description = description;
        this.totalRate = totalRate;
        this.rateAvg = rateAvg;
        this.totalViews = totalViews;
        this.totalDownload = totalDownload;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbBig() {
        return thumbBig;
    }

    public String getThumbSmall() {
        return thumbSmall;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getRateAvg() {
        return rateAvg;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalDownload() {
        return totalDownload;
    }
}
