/*
 * User profile entity stored through ORMLite, built either from a JSON node by load or from a
 * Profile by parseProfileToUser. Lists of similar user ids and post ids are stored as JSON text
 * columns and decoded on every read, with no cache. Some state, such as followingChecked,
 * userSearchType and postList, lives only in memory and is lost when the row is read back. The
 * class also names itself for a cache through getCachedName and returns a constant discover id.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.models.CachedObject;
import com.lorvira.core.orm.dao.UserDao;
import com.lorvira.core.orm.genres.IDiscoverModel;
import com.lorvira.core.orm.genres.IFeedModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import unnamed.JsonHelper;
import unnamed.ObjectMapperHolder;

@DatabaseTable(daoClass = UserDao.class)
public class User implements CachedObject, IDiscoverModel, IFeedModel, Serializable {
    public static final String USERNAME = "username";
    public static final String USER_ID = "id";

    /**
     * Primary key; load uses -1 when the JSON has no "id".
     */
    @DatabaseField(id = true, unique = true)
    private int id;

    @DatabaseField
    private Date registrationDate;

    @DatabaseField()
    private String username;

    @DatabaseField
    private String name;

    @DatabaseField
    private String picture;

    @DatabaseField
    private String gender;

    /**
     * Not persisted. It is true only when load found an isFollowing value, which tells a real
     * false apart from an unknown one.
     */
    private boolean followingChecked;

    @DatabaseField
    private int totalSearches;

    @DatabaseField
    private int numberFollowers;

    @DatabaseField
    private int numberFollowing;

    /**
     * Meaningful only when followingChecked is true; otherwise load leaves it false.
     */
    @DatabaseField
    private boolean isFollowing;

    @DatabaseField
    private boolean isPremium;

    @DatabaseField
    private String location;

    @DatabaseField
    private String about;

    @DatabaseField
    private String website;

    /**
     * load stamps this with the current time at parse; it does not come from JSON.
     */
    @DatabaseField
    private Date lastUpdateDate;

    /**
     * Package-visible and not persisted; nothing in this class reads or writes it.
     */
    List<Post> postList;

    public enum UserSearchType {
        USER,
        FEATURED,
        SEARCH
    }

    public UserSearchType getUserSearchType() {
        return userSearchType;
    }

    public void setUserSearchType(UserSearchType userSearchType) {
        this.userSearchType = userSearchType;
    }

    /**
     * Not persisted; only the setter assigns it.
     */
    private UserSearchType userSearchType;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public boolean isFollowingChecked() {
        return followingChecked;
    }

    public void setFollowingChecked(boolean followingChecked) {
        this.followingChecked = followingChecked;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getTotalSearches() {
        return totalSearches;
    }

    public void setTotalSearches(int totalSearches) {
        this.totalSearches = totalSearches;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public int getNumberFollowers() {
        return numberFollowers;
    }

    public void setNumberFollowers(int numberFollowers) {
        this.numberFollowers = numberFollowers;
    }

    public int getNumberFollowing() {
        return numberFollowing;
    }

    public void setNumberFollowing(int numberFollowing) {
        this.numberFollowing = numberFollowing;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * JSON array text of user ids, for example [3, 9]; null when never set.
     */
    @DatabaseField
    private String similarUsers;

    /**
     * Parses the column on each call, so every call returns a new list. A null column or a parse
     * error gives null, and the stored text null also reads back as null.
     */
    public List<Integer> getSimilarUsers() {
        List<Integer> parsedSimilarUsers = null;
        TypeFactory typeFactory = TypeFactory.defaultInstance();
        try {
            if (similarUsers == null) {
                parsedSimilarUsers = null;
            } else {
                ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
                parsedSimilarUsers = objectMapper.readValue(similarUsers, typeFactory.constructCollectionType(List.class, Integer.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parsedSimilarUsers;
    }

    /**
     * Serializes with the pretty printer, so the stored text can span lines. Passing null stores
     * the text null.
     */
    public void setSimilarUsers(List<Integer> value) {
        try {
            this.similarUsers = (ObjectMapperHolder.getSharedMapper().writer().withDefaultPrettyPrinter().writeValueAsString(value));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same encoding as similarUsers, holding post ids.
     */
    @DatabaseField
    private String posts;

    /**
     * Decoded the same way as getSimilarUsers. Changes to the returned list are not written back
     * unless setPosts is called.
     */
    public List<Integer> getPosts() {
        List<Integer> parsedPosts = null;
        TypeFactory typeFactory = TypeFactory.defaultInstance();
        try {
            if (posts == null) {
                parsedPosts = null;
            } else {
                ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
                parsedPosts = objectMapper.readValue(posts, typeFactory.constructCollectionType(List.class, Integer.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parsedPosts;
    }

    public void setPosts(List<Integer> value) {
        try {
            this.posts = (ObjectMapperHolder.getSharedMapper().writer().withDefaultPrettyPrinter().writeValueAsString(value));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns null for a null node. A missing id or counter defaults to -1 rather than 0, which
     * keeps an absent count distinct from a real zero. Strings and registrationDate default to
     * null.
     */
    public static User load(JsonNode jsonNode) {
        User user = null;
        if (jsonNode != null) {
            user = new User();
            user.setId(JsonHelper.getInt(jsonNode, USER_ID, -1)); // user id
            user.setRegistrationDate(JsonHelper.getDate(jsonNode, "registrationDate", null));
            user.setUsername(JsonHelper.getString(jsonNode, "username", null));
            user.setName(JsonHelper.getString(jsonNode, "name", null));
            user.setPicture(JsonHelper.getString(jsonNode, "picture", null));
            user.setGender(JsonHelper.getString(jsonNode, "gender", null));
            user.setTotalSearches(JsonHelper.getInt(jsonNode, "totalSearches", -1));
            user.setNumberFollowers(JsonHelper.getInt(jsonNode, "numberFollowers", -1));
            user.setNumberFollowing(JsonHelper.getInt(jsonNode, "numberFollowing", -1));

            // Presence is tested with getString before the boolean is read, so a missing key
            // leaves followingChecked false instead of recording a false follow state.
            if (JsonHelper.getString(jsonNode, "isFollowing", null) == null) {
                user.setFollowing(false);
                user.setFollowingChecked(false);
            } else {
                user.setFollowing(JsonHelper.getBoolean(jsonNode, "isFollowing", false));
                user.setFollowingChecked(true);
            }
            // isPremium has no presence check and reads as false when absent.
            user.setPremium(JsonHelper.getBoolean(jsonNode, "isPremium", false));
            user.setLocation(JsonHelper.getString(jsonNode, "location", null));
            user.setAbout(JsonHelper.getString(jsonNode, "about", null));
            user.setWebsite(JsonHelper.getString(jsonNode, "website", null));
            user.setLastUpdateDate(new Date());

            // The JSON lists are written only when present, so an absent key leaves its column
            // null and its getter returns null.
            List<Integer> similarUsers = JsonHelper.getObjectList(jsonNode, "similarUsers", Integer.class);
            if (similarUsers != null) {
                user.setSimilarUsers(similarUsers);
            }

            List<Integer> posts = JsonHelper.getObjectList(jsonNode, "posts", Integer.class);
            if (posts != null) {
                user.setPosts(posts);
            }
        }
        return user;
    }

    /**
     * Copies only the identity, counters, about and website; registrationDate, location, premium
     * and the follow fields keep their defaults. Returns null for a null profile.
     */
    public static User parseProfileToUser(Profile profile) {
        User user = null;
        if (profile != null) {
            user = new User();
            user.setId(profile.getId());
            user.setUsername(profile.getUsername());
            user.setName(profile.getName());
            user.setPicture(profile.getPicture());
            user.setGender(profile.getGender());
            user.setTotalSearches(profile.getTotalSearches());
            user.setNumberFollowers(profile.getNumberFollowers());
            user.setNumberFollowing(profile.getNumberFollowing());
            user.setAbout(profile.getAbout());
            user.setWebsite(profile.getWebsite());
        }
        return user;
    }

    /**
     * Cache key built from the id: id 42 gives "User42", and a user loaded without an id gives
     * "User-1".
     */
    @Override
    public String getCachedName() {
        return "User" + this.id;
    }

    /**
     * Constant 2, which differs from the 1 that Post returns.
     */
    @Override
    public int getDiscoverId() {
        return 2;
    }
}
