/*
 * Join row recording that one user liked one post. It is keyed by a string built from both ids and
 * caches lookups of the post and user rows, which are filled lazily.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.dao.PostLikesDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

@DatabaseTable(daoClass = PostLikesDao.class)
public class PostLike implements Serializable {
    public static final String POST_ID = "post_id";
    public static final String USER_ID = "user_id";

    /**
     * Composite key "postId-userId", recomputed by both setters. For example, postId 12 and userId
     * 7 give "12-7", while setting postId first gives "12-0" until setUserId runs.
     */
    @DatabaseField(id = true, unique = true)
    private String id;

    @DatabaseField
    private int postId;

    @DatabaseField
    private int userId;

    private Post cachedPost;

    /**
     * Loads the post once. A missing row or a SQLException leaves the cache null, so the next call
     * queries again.
     */
    public Post queryPost() {
        try {
            if (cachedPost == null) {
                cachedPost = DaoFactory.getInstance().getPostDAO().queryForId(postId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cachedPost;
    }

    private User cachedUser;

    public User queryUser() {
        try {
            if (cachedUser == null) {
                cachedUser = DaoFactory.getInstance().getUserDAO().queryForId(userId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cachedUser;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        // Clearing the cache keeps queryPost from returning the post of the old id.
        this.cachedPost = null;
        this.postId = postId;
        setId(postId + "-" + userId);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.cachedUser = null;
        this.userId = userId;
        setId(postId + "-" + userId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
