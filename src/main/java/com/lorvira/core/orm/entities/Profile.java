/*
 * An ORMLite row for the signed-in profile, keyed by the server's user id, with load parsing it
 * from JSON. The nested location objects are flattened to strings: only the name of "location" is
 * kept, while "socialLocation" keeps both name and code. Accounts are read eagerly from the
 * Account table when a Profile is queried. load instead fills a plain ArrayList whose accounts
 * have no profile set. Saving the Profile writes no Account rows, so each account needs setProfile
 * and its own insert.
 */
package com.lorvira.core.orm.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvira.core.orm.dao.ProfileDao;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.JsonHelper;

/**
 * The signed-in user's own profile: the public user fields plus the private settings. location
 * and socialLocation come as {name, code} objects, as the profile edit request sends them.
 */
@DatabaseTable(daoClass = ProfileDao.class)
public class Profile {

    /**
     * The server's id is the primary key, so storing a second load of the same user targets the
     * same row.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String username;

    @DatabaseField
    private String name;

    @DatabaseField
    private String email;

    @DatabaseField
    private String picture;

    @DatabaseField
    private String gender;

    @DatabaseField
    private String birthDate;

    /**
     * The -1 default lets a missing count be told apart from a real zero.
     */
    @DatabaseField
    private int totalSearches;

    @DatabaseField
    private int numberFollowers;

    @DatabaseField
    private int numberFollowing;

    @DatabaseField
    private String about;

    @DatabaseField
    private String website;

    /**
     * Holds only the "name" of the nested location object.
     */
    @DatabaseField
    private String location;

    @DatabaseField
    private String socialLocation;

    /**
     * Kept separately because only socialLocation's code survives flattening.
     */
    @DatabaseField
    private String socialLocationCode;

    @DatabaseField
    private boolean shareAsaps;

    @DatabaseField
    private boolean receivePromotionalEmails;

    /**
     * Read from the Account table when the profile is loaded; from JSON, the "accounts" array.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Account> accounts;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getTotalSearches() {
        return totalSearches;
    }

    public int getNumberFollowers() {
        return numberFollowers;
    }

    public int getNumberFollowing() {
        return numberFollowing;
    }

    /**
     * Following is the only count that can be changed after load; the row must be saved again for
     * the change to persist.
     */
    public void setNumberFollowing(int numberFollowing) {
        this.numberFollowing = numberFollowing;
    }

    public String getAbout() {
        return about;
    }

    public String getWebsite() {
        return website;
    }

    public String getLocation() {
        return location;
    }

    public String getSocialLocation() {
        return socialLocation;
    }

    public String getSocialLocationCode() {
        return socialLocationCode;
    }

    public boolean isShareAsaps() {
        return shareAsaps;
    }

    public boolean isReceivePromotionalEmails() {
        return receivePromotionalEmails;
    }

    public Collection<Account> getAccounts() {
        return accounts;
    }

    /**
     * A null node gives null. Missing ids and counts read as -1, as in User.load.
     */
    public static Profile load(JsonNode node) {
        Profile profile = null;
        if (node != null) {
            profile = new Profile();
            profile.id = JsonHelper.getInt(node, "id", -1);
            profile.username = JsonHelper.getString(node, "username", null);
            profile.name = JsonHelper.getString(node, "name", null);
            profile.email = JsonHelper.getString(node, "email", null);
            profile.picture = JsonHelper.getString(node, "picture", null);
            profile.gender = JsonHelper.getString(node, "gender", null);
            profile.birthDate = JsonHelper.getString(node, "birthDate", null);
            profile.totalSearches = JsonHelper.getInt(node, "totalSearches", -1);
            profile.numberFollowers = JsonHelper.getInt(node, "numberFollowers", -1);
            profile.numberFollowing = JsonHelper.getInt(node, "numberFollowing", -1);
            profile.about = JsonHelper.getString(node, "about", null);
            profile.website = JsonHelper.getString(node, "website", null);
            // path, unlike get, never returns null; a missing key gives a MissingNode, so no null
            // check is needed. For {"location":{"name":"A","code":"a"}} the result is "A".
            profile.location = JsonHelper.getString(node.path("location"), "name", null);
            profile.socialLocation = JsonHelper.getString(node.path("socialLocation"), "name", null);
            profile.socialLocationCode = JsonHelper.getString(node.path("socialLocation"), "code", null);
            profile.shareAsaps = JsonHelper.getBoolean(node, "shareAsaps", false);
            profile.receivePromotionalEmails = JsonHelper.getBoolean(node, "receivePromotionalEmails", false);
            // As with Category, a missing or non-array "accounts" leaves the collection null, not
            // empty.
            JsonNode accounts = node.get("accounts");
            if (accounts != null && accounts.isArray()) {
                profile.accounts = new ArrayList<>();
                for (JsonNode account : accounts) {
                    profile.accounts.add(Account.load(account));
                }
            }
        }
        return profile;
    }
}
