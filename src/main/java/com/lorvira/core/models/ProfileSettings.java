/*
 * Plain holder of a profile's text fields and two boolean preferences, with private fields and no
 * methods.
 */
package com.lorvira.core.models;

public class ProfileSettings {

    private String name;
    private String username;
    private String location;
    private String socialLocation;
    private String email;
    private String website;
    private String gender;
    private boolean shareAsaps;
    private String about;
    private boolean receivePromotionalEmails;
}
