/*
 * Collects users, searches, comments and posts to delete, then remove deletes each group through
 * its DAO from DaoFactory. Users are keyed by id so queueing the same user twice keeps one entry,
 * and getUpUser takes one back out before deletion.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.Search;
import com.lorvira.core.orm.entities.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoveFeedData {

    private HashMap<Integer, User> removeUsers = new HashMap<Integer, User>();

    private List<Search> removeSearches = new ArrayList<Search>();

    private List<Comment> removeComments = new ArrayList<Comment>();

    private List<Post> removePosts = new ArrayList<Post>();

    public RemoveFeedData() {

    }

    public void removeUser(User obj) {
        // Keyed by getId, so a later user with the same id replaces the earlier entry.
        removeUsers.put(obj.getId(), obj);
    }

    public void getUpUser(User obj){
        // Matches by id only, so a different User object with the same id also drops the queued
        // one.
        if(removeUsers.keySet().contains(obj.getId())){
            removeUsers.remove(obj.getId());
        }
    }

    public List<Search> getRemoveSearches() {
        return removeSearches;
    }

    public void setRemoveSearches(List<Search> removeSearches) {
        this.removeSearches = removeSearches;
    }

    public List<Comment> getRemoveComments() {
        return removeComments;
    }

    public void setRemoveComments(List<Comment> removeComments) {
        this.removeComments = removeComments;
    }

    public List<Post> getRemovePosts() {
        return removePosts;
    }

    public void setRemovePosts(List<Post> removePosts) {
        this.removePosts = removePosts;
    }

    /**
     * Deletes posts, users, searches, then comments in that order inside one try; a SQLException
     * at any step is printed and the later groups are not attempted.
     */
    public void remove() {
        try {
            DaoFactory.getInstance().getPostDAO().delete(removePosts);
            DaoFactory.getInstance().getUserDAO().delete(removeUsers.values());
            DaoFactory.getInstance().getSearchDAO().delete(removeSearches);
            DaoFactory.getInstance().getCommentDAO().delete(removeComments);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
