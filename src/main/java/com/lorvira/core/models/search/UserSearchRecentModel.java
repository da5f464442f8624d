/*
 * Copies the listed User properties from an existing User into a new object, so that user can be
 * kept as a recent-search entry while still being a User.
 */
package com.lorvira.core.models.search;

import com.lorvira.core.orm.entities.User;

/**
 * Users search model for Recently searched users
 */
public class UserSearchRecentModel extends User {

    /**
     * If user is null, the first getter throws NullPointerException, which is caught, so the
     * object keeps its default values. An NPE thrown partway through leaves every later property
     * unset.
     */
    public UserSearchRecentModel(User user){
        //Fill current object with the given user's data
        try {
            setId(user.getId());
            setRegistrationDate(user.getRegistrationDate());
            setUsername(user.getUsername());
            setName(user.getName());
            setPicture(user.getPicture());
            setGender(user.getGender());
            setLocation(user.getLocation());
            setTotalSearches(user.getTotalSearches());
            setAbout(user.getAbout());
            setNumberFollowers(user.getNumberFollowers());
            setNumberFollowing(user.getNumberFollowing());
            setPremium(user.isPremium());
            setFollowing(user.isFollowing());
            setWebsite(user.getWebsite());
            setSimilarUsers(user.getSimilarUsers());
            setPosts(user.getPosts());
            setLastUpdateDate(user.getLastUpdateDate());
        }catch (NullPointerException ignore){

        }
    }
}
