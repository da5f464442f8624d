/*
 * A persisted hashtag search entry, filled from JSON and stored in an ORMLite table whose DAO is
 * HashtagSearchDao. load reads the name and occurrences, stamps the current time and classifies
 * the tag. It then reuses the id of a stored entry with the same name and type, so the new object
 * refers to that row. getCachedName keys the entry by name and type together.
 */
package com.lorvira.core.orm.entities.search;

import com.lorvira.core.models.CachedObject;
import com.lorvira.core.orm.dao.HashtagSearchDao;
import com.lorvira.core.orm.genres.IDiscoverModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import unnamed.HashtagStore;
import unnamed.JsonHelper;

@DatabaseTable(daoClass = HashtagSearchDao.class)
public class HashtagSearch implements CachedObject, IDiscoverModel, Serializable {

    public enum HashtagSearchType {
        USER_TAG, TREND_TAG, SEARCH_TAG
    }

    @DatabaseField
    private String name;

    @DatabaseField
    private int occurrences;

    /**
     * Milliseconds since the epoch from System.currentTimeMillis, kept as a double.
     */
    @DatabaseField
    private double timestamp;


    @DatabaseField
    private HashtagSearchType type;

    /**
     * Generated by the database on insert; allowGeneratedIdInsert lets a preset id, such as one
     * copied in load, be inserted as given.
     */
    @DatabaseField(allowGeneratedIdInsert = true , generatedId = true)
    private int id;

    public static HashtagSearch load(JsonNode t) {
        if (t == null)
            return null;

        HashtagSearch h = new HashtagSearch();
        h.setName(JsonHelper.getString(t,"name",""));
        h.setOccurrences(JsonHelper.getInt(t,"occurrences",0));
        h.setTimestamp(System.currentTimeMillis());


        // A "posts" field marks a trend tag and anything else is a search tag, so load never
        // yields USER_TAG.
        if (t.has("posts"))
            h.setType(HashtagSearchType.TREND_TAG);
        else
            h.setType(HashtagSearchType.SEARCH_TAG);
        // The lookup needs name and type already set; when nothing matches, id stays 0.
        HashtagSearch search = HashtagStore.findByNameAndType(h.getName(), h.getType());

        if (search != null)
            h.setId(search.getId());



       return h;
    }

    @Override
    public String getCachedName() {
        // Example: name "food" with type TREND_TAG gives "food-TREND_TAG", so one name can be
        // cached once per type.
        return name+"-"+type;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOccurrences() {
        return occurrences;
    }

    public void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public HashtagSearchType getType() {
        return type;
    }

    public void setType(HashtagSearchType type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getDiscoverId() {
        return 4;
    }
}
