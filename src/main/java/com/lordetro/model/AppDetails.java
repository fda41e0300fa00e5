/*
 * Holds the app's descriptive settings as ten strings, set once by the constructor and then only
 * read through getters. AppDetailsTask stores one in AppConfig.appDetails. TaskRulesTest shows
 * that a reply with an unreadable click count leaves that field null, so readers of
 * AppConfig.appDetails can meet null before a good reply has arrived.
 */
package com.lordetro.model;

public class AppDetails {
    private String name;
    private String logo;
    private String description;
    private String version;
    private String author;
    private String contact;
    private String email;
    private String website;
    private String privacyPolicy;
    private String developedBy;

    /**
     * All ten arguments are strings, so a swapped pair still compiles; keep each call's argument
     * order matching this parameter list exactly.
     */
    public AppDetails(String name, String logo, String description, String version, String author, String contact, String email, String website, String privacyPolicy, String developedBy) {
        this.name = name;
        this.logo = logo;
        this.description = description;
        this.version = version;
        this.author = author;
        this.contact = contact;
        this.email = email;
        this.website = website;
        this.privacyPolicy = privacyPolicy;
        this.developedBy = developedBy;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getDevelopedBy() {
        return developedBy;
    }
}
