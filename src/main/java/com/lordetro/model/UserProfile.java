/*
 * Holds one user's id, name, email and phone, set once and then only read. ProfileTask stores it
 * in AppConfig.userProfile, and TaskRulesTest shows that a refused reply leaves the earlier object
 * there.
 */
package com.lordetro.model;

public class UserProfile {
    private String id;
    private String name;
    private String email;
    private String phone;

    public UserProfile(String id, String name, String email, String phone) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
