/*
 * A process-wide access point to the database. It opens DatabaseHelper through OpenHelperManager
 * and hands out DAOs over the helper's ConnectionSource. The plain DAO getters return whatever
 * DaoManager.createDao gives for the entity class. The Memory*Dao getters build their DAO once per
 * factory instance and then reuse it. release closes the helper and clears the singleton, so the
 * next getInstance opens a fresh helper and builds fresh memory DAOs.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.DatabaseHelper;
import com.lorvira.core.orm.dao.memory.MemoryCommentDao;
import com.lorvira.core.orm.dao.memory.MemoryLikesDao;
import com.lorvira.core.orm.dao.memory.MemoryPostDao;
import com.lorvira.core.orm.dao.memory.MemorySearchDao;
import com.lorvira.core.orm.dao.memory.MemoryUserDao;
import com.lorvira.core.orm.entities.Account;
import com.lorvira.core.orm.entities.AsapColor;
import com.lorvira.core.orm.entities.Category;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.DiscoverPage;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.PostLike;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.Search;
import com.lorvira.core.orm.entities.SimpleWishList;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.lorvira.core.orm.entities.search.UserSearch;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DaoFactory {
    /**
     * Created lazily by getInstance and reset to null by release.
     */
    public static DaoFactory instance = null;
    private DatabaseHelper databaseHelper = null;

    //  DAO instances
    private MemoryCommentDao commentDao;
    private MemoryPostDao postDao;
    private MemoryLikesDao likesDao;
    private MemorySearchDao searchDao;
    private MemoryUserDao userDao;

    public static DaoFactory getInstance() {
        if (instance == null) {
            instance = new DaoFactory();
        }
        return instance;

    }

    private DaoFactory() {
        // OpenHelperManager counts helper usage; each getHelper here is matched by the
        // releaseHelper call in release.
        databaseHelper = OpenHelperManager.getHelper(Asap54.getAppContext(), DatabaseHelper.class);
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Every DAO below is built on this same connection source.
     */
    public ConnectionSource getConnectionSource() {
        return databaseHelper.getConnectionSource();
    }

    /**
     * Release the database helper. This needs to be called once the database helper is no longer
     * required.
     */
    public void release() {
        // The null check keeps a second release from calling releaseHelper again. Clearing
        // instance means cached memory DAOs are not reused after release.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
            instance = null;
        }
    }

    /**
     * Generic DAO for the given entity class
     */
    public <D extends Dao<T,U>,T,U> D getGenericDAO(Class<T> tClass,Class<U> uClass) throws SQLException {
        // D is inferred at the call site and the cast is unchecked, so asking for the wrong DAO
        // type fails with ClassCastException in the caller.
        return DaoManager.createDao(databaseHelper.getConnectionSource(), tClass);
    }

    /**
     * DaoManager caches DAOs per connection source and class, so repeated calls usually return the
     * same object.
     */
    public AccountDao getAccountDAO() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), Account.class);
    }

    public AsapColorDao getAsapColorDAO() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), AsapColor.class);
    }

    public SimpleWishListDao getSimpleWishListDAO() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), SimpleWishList.class);
    }

    public ProfileDao getProfileDAO() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), Profile.class);
    }

    public CategoryDao getCategoryDAO() throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), Category.class);
    }


    public HashtagSearchDao getHashtagSearchDAO() throws SQLException{
        return DaoManager.createDao(databaseHelper.getConnectionSource(), HashtagSearch.class);
    }

    public ProductSearchDao getProductSearchDAO() throws SQLException{

        return DaoManager.createDao(databaseHelper.getConnectionSource(), ProductSearch.class);
    }

    public UserSearchDao getUserSearchDAO() throws SQLException{
        return DaoManager.createDao(databaseHelper.getConnectionSource(), UserSearch.class);
    }

    public DiscoverPageDao getDiscoverPageDAO() throws SQLException{
        return DaoManager.createDao(databaseHelper.getConnectionSource(), DiscoverPage.class);
    }

    /**
     * The first call builds the DAO, which loads the whole Comment table into memory; later calls
     * return that same object.
     */
    public MemoryCommentDao getCommentDAO() throws SQLException {
        if (commentDao == null) {
            commentDao = new MemoryCommentDao(
                    databaseHelper.getConnectionSource(), Comment.class);
        }
        return commentDao;
    }

    /**
     * Built once per factory; construction reads every Post row into the cache.
     */
    public MemoryPostDao getPostDAO() throws SQLException {
        if (postDao == null) {
            postDao = new MemoryPostDao(databaseHelper.getConnectionSource(), Post.class);
        }
        return postDao;
    }

    /**
     * Built once per factory; construction reads every PostLike row into the cache.
     */
    public MemoryLikesDao getPostLikesDAO() throws SQLException {
        if (likesDao == null) {
            likesDao = new MemoryLikesDao(databaseHelper.getConnectionSource(), PostLike.class);
        }
        return likesDao;
    }

    /**
     * Built once per factory; construction reads every Search row into the cache.
     */
    public MemorySearchDao getSearchDAO() throws SQLException {
        if (searchDao == null) {
            searchDao = new MemorySearchDao(databaseHelper.getConnectionSource(), Search.class);
        }
        return searchDao;
    }

    /**
     * Built once per factory; construction reads every User row into the cache.
     */
    public MemoryUserDao getUserDAO() throws SQLException {
        if (userDao == null) {
            userDao = new MemoryUserDao(databaseHelper.getConnectionSource(), User.class);
        }
        return userDao;
    }

}
