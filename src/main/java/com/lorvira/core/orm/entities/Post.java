/*
 * Post entity stored through ORMLite, with its author and search kept as foreign ids beside object
 * caches that are filled lazily. load builds a Post from a JSON node. It first writes the embedded
 * search and user to their own tables and links them, then decodes likes and comments from JSON
 * text, and finally carries over the feature flag of a post already stored under the same id. When
 * no likes were loaded, getLikes derives the liking users from the in-memory PostLike store on its
 * first call and keeps that list. refresh copies display state from a newer Post into this
 * instance and leaves its id and links alone.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.dao.PostDao;
import com.lorvira.core.orm.genres.IDiscoverModel;
import com.lorvira.core.orm.genres.IFeedModel;
import com.lorvira.core.orm.memoryCache.MemoryCondition;
import com.lorvira.core.orm.memoryCache.MemoryQueryBuilder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.JsonHelper;
import unnamed.ObjectMapperHolder;
import unnamed.UserLookup;

@DatabaseTable(daoClass = PostDao.class)
public class Post implements IDiscoverModel, IFeedModel, Serializable {

    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String MASTER_FEED = "masterFeed";
    public static final String FEATURE_POST = "featurePost";

    /**
     * Kept only in memory: it has no DatabaseField, so it is never written to or read from the
     * table.
     */
    private boolean editPreview = false;

    public boolean isEditPreview() {
        return editPreview;
    }

    public void setEditPreview(boolean editPreview) {
        this.editPreview = editPreview;
    }

    /**
     * Primary key; load takes it from the JSON "id" and uses 0 when the key is absent.
     */
    @DatabaseField(id = true, unique = true)
    private int id;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @DatabaseField
    private int userId;

    /**
     * Lazy copy of the user row for userId. It is filled by queryUser or mapUser and cleared
     * whenever setUserId changes the key.
     */
    private User cachedUser;

    /**
     * Queries the user DAO only while the cache is empty. If the row is missing or the query
     * throws SQLException, null is returned and the next call queries again.
     */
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        // Clearing the cache first keeps queryUser from returning the user of the previous id.
        this.cachedUser = null;
        this.userId = userId;
    }

    @DatabaseField
    private String searchId;

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        // Drops the cached Search so that querySearch reloads it for the new key.
        this.cachedSearch = null;
        this.searchId = searchId;
    }

    @DatabaseField
    private Date date;
    public static final String FIELD_DATE = "date";

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @DatabaseField
    private int numberLikes;

    @DatabaseField
    private int numberComments;

    public int getNumberLikes() {
        return numberLikes;
    }

    public void setNumberLikes(int numberLikes) {
        this.numberLikes = numberLikes;
    }

    public int getNumberComments() {
        return numberComments;
    }

    public void setNumberComments(int numberComments) {
        this.numberComments = numberComments;
    }

    /**
     * Lazy copy of the Search row for searchId, filled by querySearch or mapSearch.
     */
    private Search cachedSearch;

    /**
     * Same lazy pattern as queryUser: a null result or a SQLException leaves the cache empty, so
     * the lookup repeats on the next call.
     */
    public Search querySearch() {
        try {
            if (cachedSearch == null) {
                cachedSearch = DaoFactory.getInstance().getSearchDAO().queryForId(searchId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cachedSearch;
    }

    @DatabaseField
    private boolean masterFeed;

    public boolean isMasterFeed() {
        return masterFeed;
    }

    public boolean isFeaturePost() {
        return featurePost;
    }


    @DatabaseField
    private boolean featurePost;

    public void setMasterFeed(boolean masterFeed) {
        this.masterFeed = masterFeed;
    }

    public void setFeaturePost(boolean featurePost) {
        this.featurePost = featurePost;
    }

    /**
     * Null means not yet computed. A list set through setLikes or load is returned as is and skips
     * the store query.
     */
    private List<User> likes;
    public List<User> getLikes() {
        try {
            if (likes == null) {
                // The condition filters PostLike entries in memory by this post's id and ignores
                // the forGarbage flag.
                MemoryQueryBuilder<PostLike, String> likesBuilder = DaoFactory.getInstance().getPostLikesDAO().queryBuilder();
                likesBuilder.addCondition(new MemoryCondition<PostLike>() {
                    @Override
                    public boolean compare(PostLike data, boolean forGarbage) {
                        return data != null && data.getPostId() == getId();
                    }
                });
                List<PostLike> postLikeList = likesBuilder.query();
                likes = new ArrayList<>();
                for (PostLike like : postLikeList) {
                    // Users are resolved through UserLookup, and any like whose user is not found
                    // is dropped, so the list can be shorter than the number of matching PostLike
                    // entries.
                    User user = UserLookup.findById(like.getUserId());
                    if (user != null) {
                        likes.add(user);
                    }
                }
            }
        } catch (SQLException e) {
            // If the query throws before the list is created, likes stays null and this method
            // returns null; a later call retries.
            e.printStackTrace();
        }
        return likes;
    }

    /**
     * Not persisted; filled only through setComments, which load calls when the JSON carries a
     * comments array.
     */
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public void setLikes(List<User> likes) {
        this.likes = likes;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Returns null for a null node. Missing counters default to 0 and the date to null. masterFeed
     * and internalId are not read, so they keep their defaults.
     */
    public static Post load(JsonNode jsonNode) {
        Post post = null;
        if (jsonNode != null) {
            post = new Post();
            post.setId(JsonHelper.getInt(jsonNode, Post.ID, 0));
            post.setDate(JsonHelper.getDate(jsonNode, Post.DATE, null));
            post.setNumberComments(JsonHelper.getInt(jsonNode, "numberComments", 0));
            post.setNumberLikes(JsonHelper.getInt(jsonNode, "numberLikes", 0));

            JsonNode searchNode = jsonNode.get("search");
            // Search.load gives the search a fresh random id on every call, so the searchId set by
            // mapSearch differs with each load.
            Search search = Search.load(searchNode);
            try {
                // The search and user are saved before being linked so that querySearch and
                // queryUser can later find them by id. A SQLException here is only printed, and
                // linking still happens.
                DaoFactory.getInstance().getSearchDAO().createOrUpdate(search);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            post.mapSearch(search);

            JsonNode userNode = jsonNode.get("user");
            User user = User.load(userNode);
            try {
                DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            post.mapUser(user);

            JsonNode likesNode = jsonNode.get("likes");   // might be null
            JsonNode commentsNode = jsonNode.get("comments"); // might be null

            JsonNode likesArrayNode = null;
            JsonNode commentsArrayNode = null;

            // likes and comments arrive as JSON text inside string fields, so they are parsed a
            // second time. An absent field makes asText throw, and the catch then leaves the array
            // node null.
            ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();

            try {
                likesArrayNode = objectMapper.readValue(likesNode.asText(), JsonNode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                commentsArrayNode = objectMapper.readValue(commentsNode.asText(), JsonNode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any parse result other than an array leaves likes unset, so getLikes falls back to
            // the PostLike store. Example: the text [{"id":5}] yields one User with id 5.
            if (likesArrayNode != null && likesArrayNode instanceof ArrayNode) {
                List<User> likes = new ArrayList<>();
                for (JsonNode node : (ArrayNode) likesArrayNode) {
                    User like = User.load(node);
                    likes.add(like);
                }
                post.setLikes(likes);
            }

            if (commentsArrayNode != null && commentsArrayNode instanceof ArrayNode) {
                List<Comment> comments = new ArrayList<>();
                for (JsonNode node : (ArrayNode) commentsArrayNode) {
                    Comment comment = Comment.load(node, post);
                    comments.add(comment);
                }
                post.setComments(comments);
            }
            try {
                // keep the feature flag of an already stored post
                Post prevPostIfAvailable = DaoFactory.getInstance().getPostDAO().queryForId(post.getId());
                // featurePost is never read from JSON, so without this copy, reloading a stored
                // post would reset its flag to false.
                if (prevPostIfAvailable != null) {
                    post.setFeaturePost(prevPostIfAvailable.isFeaturePost());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return post;
    }

    /**
     * Sets the cache and the key together. A null user clears the cache but keeps the previous
     * userId.
     */
    private void mapUser(User user) {
        this.cachedUser = user;
        if (user != null) {
            this.userId = user.getId();
        }
    }

    /**
     * A null search clears the cache but leaves searchId unchanged.
     */
    private void mapSearch(Search search) {
        this.cachedSearch = search;
        if (search != null) {
            this.searchId = search.getId();
        }
    }

    public void setInternalId(int internalId) {
        this.internalId = internalId;
    }

    /**
     * Persisted but not set by load or refresh; only setInternalId changes it.
     */
    @DatabaseField
    private int internalId;

    public int getInternalId() {
        return internalId;
    }

    /**
     * Constant 1, which differs from the 2 that User returns for the same method.
     */
    @Override
    public int getDiscoverId() {
        return 1;
    }

    /**
     * Copies display and counter state from post and keeps id, userId, searchId, internalId and
     * the cached user and search. Calling post.getLikes() may run that post's PostLike query
     * before the list is copied.
     */
    public void refresh(Post post) {
        this.setComments( post.getComments() );
        this.setDate( post.getDate() );
        this.setEditPreview( post.isEditPreview() );
        this.setFeaturePost( post.isFeaturePost() );
        this.setLikes( post.getLikes() );
        this.setMasterFeed( post.isMasterFeed() );
        this.setNumberComments( post.getNumberComments() );
        this.setNumberLikes( post.getNumberLikes() );
    }
}
