/*
 * Represents a user's comment on a post, stored through CommentDao, with the user and the post
 * kept only as ids. queryUser and queryPost fetch those rows through DaoFactory on demand and
 * cache them until the matching id setter clears the cache. load builds a comment from a feed node
 * and ties it to a given post. It saves the embedded user unless a locally cached copy of that
 * user is newer.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.orm.dao.CommentDao;
import com.lorvira.core.orm.dao.DaoFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;

import unnamed.JsonHelper;
import unnamed.UserLookup;

@DatabaseTable(daoClass = CommentDao.class)
public class Comment implements Serializable {
    public static final String IS_FAIL = "isFail";
    public static final String POST_ID = "post_id";
    public static final String DATE = "date";
    /**
     * The "_id" primary key is assigned rather than generated, so load takes it from the feed.
     */
    @DatabaseField(columnName = "_id", id = true)
    private long id;


    @DatabaseField
    private int userId;
    @DatabaseField
    private int postId;

    @DatabaseField
    private boolean isFail;

    @DatabaseField
    private String comment;
    @DatabaseField
    private Date date;

    /**
     * setId and setIsFail keep this column in step with the row. A comment that is not failed
     * carries its own id as text, such as "42", and every failed one carries "true". Either call
     * order gives "true" once setIsFail(true) has run. As the only uniqueCombo field, it is unique
     * on its own.
     */
    @DatabaseField(uniqueCombo = true)
    private String isFailConstraint;

    /**
     * These caches are not stored. queryUser and queryPost fill them, and setUserId and setPostId
     * clear them so that a changed id is looked up again.
     */
    private User cachedUser;
    private Post cachedPost;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
        if(!isFail) {
            this.isFailConstraint = String.valueOf(this.id);
        }
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        cachedUser = null;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
        cachedPost = null;

    }

    public User queryUser(){
        if(cachedUser!=null) return cachedUser;

        // A null result is not cached, so the next call queries again. An SQLException is printed
        // and also gives null.
        try {
            cachedUser = DaoFactory.getInstance().getUserDAO().queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cachedUser;
    }

    public boolean isFail() {
        return isFail;
    }

    public void setIsFail(boolean isFail) {
        this.isFail = isFail;
        if(this.isFail){
            isFailConstraint = "true";
        }
    }

    public Post queryPost(){
        if(cachedPost!=null) return cachedPost;

        // Caches the post the same way queryUser caches the user, keyed by postId.
        try {
            cachedPost = DaoFactory.getInstance().getPostDAO().queryForId(postId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cachedPost;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * post must not be null, since its id becomes postId. A missing "id" gives -1. setId runs
     * while isFail is still false, so the constraint column gets the id text. The comment itself
     * is not saved here.
     */
    public static Comment load(JsonNode jsonNode, Post post){
        Comment comment = null;
        if(jsonNode!=null){
            comment = new Comment();
            String commentStr = JsonHelper.getString(jsonNode, "comment", null);
            comment.setComment(commentStr);

            Date date = JsonHelper.getDate(jsonNode, "date", null);
            comment.setDate(date);

            int id = JsonHelper.getInt(jsonNode, "id", -1);
            comment.setId(id);

            JsonNode n = jsonNode.get("user");
            User user = User.load(n);
            if(user!=null){
                // The parsed user is stamped with the comment's date. If the cached user with the
                // same id was updated after that date, the parsed copy is dropped so older data
                // does not overwrite newer data. Otherwise the parsed copy is saved with
                // createOrUpdate. Both branches set the same id.
                User userFromCache = UserLookup.findById(user.getId());

                Date lastUpdateDate = comment.getDate();
                user.setLastUpdateDate(lastUpdateDate);

                if(userFromCache!=null
                        && userFromCache.getLastUpdateDate()!=null
                        && userFromCache.getLastUpdateDate()!=null
                        && userFromCache.getLastUpdateDate().after(lastUpdateDate)) {
                    comment.setUserId(userFromCache.getId());
                }else{
                    try {
                        DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    comment.setUserId(user.getId());
                }
            }

            comment.setPostId(post.getId());
        }

        return comment;
    }

}
