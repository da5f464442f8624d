/*
 * Stored search entry holding a picture and its search parameters as raw JSON text in data. The
 * decoded SearchData is kept in memory after first use. load fills the text fields from a JSON
 * node and decodes data right away.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.dao.SearchDao;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

import unnamed.JsonHelper;
import unnamed.ObjectMapperHolder;

@DatabaseTable(daoClass = SearchDao.class)
public class Search implements Serializable {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @DatabaseField(id = true, unique = true)
    private String id;

    @DatabaseField
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @DatabaseField
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Every new instance, including one made by load, gets a random UUID key, so the id never
     * comes from JSON.
     */
    public Search() {
        this.id = UUID.randomUUID().toString();
    }

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    /**
     * Not persisted; getSearchData rebuilds it from data after the entity is read back from the
     * table.
     */
    private SearchData searchData;

    // evaluate search data at runtime from json stored in data field
    public SearchData getSearchData() {
        // Decodes only when nothing is cached and data exists. A parse failure is printed and
        // leaves null, so decoding is retried on the next call. Setting data later does not clear
        // a SearchData already cached.
        if (this.searchData == null && data != null) {
            ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
            try {
                JsonNode root = objectMapper.readValue(data, JsonNode.class);
                SearchData localSearchData = SearchData.load(root);
                setSearchData(localSearchData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.searchData;
    }

    public static Search load(JsonNode jsonNode) {
        Search search = null;
        if (jsonNode != null) {
            search = new Search();
            search.setPicture(JsonHelper.getString(jsonNode, "picture", null));
            search.setData(JsonHelper.getString(jsonNode, "data", null));
            search.getSearchData(); // evaluate the SearchData model from its json representation
        }
        return search;
    }
}
