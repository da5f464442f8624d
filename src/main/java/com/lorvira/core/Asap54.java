/*
 * Application subclass holding process-wide session state in static fields: the current user,
 * current profile, popular images and a ready flag. onCreate sets up the request queue through
 * RequestManager once the base application has started. The user and profile getters load from
 * storage only while CredentialStore reports a non-zero profile id; the setters overwrite the
 * cached values directly.
 */
package com.lorvira.core;

import com.lorvira.core.orm.entities.PopularImages;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.ImmApplication;

import java.sql.SQLException;

import unnamed.CredentialStore;
import unnamed.DeviceUtils;
import unnamed.ProfileStore;
import unnamed.RequestManager;
import unnamed.UserLookup;

public class Asap54 extends ImmApplication {

    // Fields
    public static User currentUser;
    public static Profile currentProfile;

    public static boolean ready = false;
    public static PopularImages currentPopularImages;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        initSettings();
    }
    
    private void init() {
        RequestManager.initQueue(this);
    }

    private void initSettings() {
        if (DeviceUtils.isDebugMode()) {
        }
    }


    public static User getCurrentUser() {
        User user = null;

        // With a stored profile id of 0 this returns null, even if setCurrentUser has stored a
        // user.
        if(CredentialStore.getProfileId() != 0) {
            if(currentUser == null) {
                try {
                    // Loaded once and then cached; on SQLException the trace is printed and
                    // currentUser stays null, so the next call tries again.
                    currentUser = UserLookup.loadUser();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            user = currentUser;
        }
        return user;
    }

    public static Profile getCurrentProfile() {
        // Unlike getCurrentUser, this reloads on every call while the profile id is non-zero; on
        // SQLException or an id of 0 the last stored profile, possibly null, is returned.
        if(CredentialStore.getProfileId() != 0) {
                try {
				currentProfile = ProfileStore.loadProfile();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
        }
        return currentProfile;
    }
    public static PopularImages getCurrentPopularImages() {
        return currentPopularImages;
    }

    public static void setCurrentPopularImages(PopularImages images) {
        currentPopularImages = images;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public static void updateCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        Asap54.ready = ready;
    }
}
