/*
 * Stored list of wish-list ids, kept as JSON array text in value next to a List<String> that is
 * decoded lazily. load copies the JSON "value" node as text and decodes it at once. For rows read
 * from the table, getParsedList decodes the text on first use.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.orm.dao.SimpleWishListDao;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ObjectMapperHolder;

@DatabaseTable(daoClass = SimpleWishListDao.class)
public class SimpleWishList {

    @DatabaseField(id = true, unique = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @DatabaseField
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes the list as JSON text. A null list leaves value unchanged. The cached parsedList is
     * not touched, so setParsedList must also be called when both have to match.
     */
    public void setValueFromParsedList(List<String> parsedList) {
        if (parsedList != null) {
            ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
            try {
                this.value = mapper.writeValueAsString(parsedList);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setParsedList(List<String> parsedList) {
        this.parsedList =  parsedList;
    }

    /**
     * Not persisted; null means the list has not yet been decoded from value.
     */
    private List<String> parsedList;

    public List<String> getParsedList() {
        if (this.parsedList == null) {
            this.parsedList = parseWishListIds(this.value);
        }
        return this.parsedList;
    }

    public static SimpleWishList load(JsonNode jsonNode) {
        SimpleWishList simpleWishList = null;
        if (jsonNode != null) {
            simpleWishList = new SimpleWishList();
            JsonNode valueNode = jsonNode.get("value");
            if (valueNode != null) {
                // toString gives the node's JSON text, so an array node is stored as ["a","b"]. A
                // string node would be stored quoted and decode to an empty list.
                simpleWishList.setValue( valueNode.toString() );
                simpleWishList.setParsedList( SimpleWishList.parseWishListIds(valueNode.toString()) );
            }
        }
        return simpleWishList;
    }

    /**
     * Returns null for null input or when readValue throws, and an empty list when the JSON is not
     * an array. Otherwise it returns each element as text; for example, ["a",3] gives "a" and "3".
     */
    private static List<String> parseWishListIds(String wishListJson) {
        ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
        List<String> listItems = null;
        if (wishListJson == null) {
            return null;
        }
        try {
            JsonNode wishListData = objectMapper.readValue(wishListJson, JsonNode.class);
            listItems = new ArrayList<>();
            if (wishListData instanceof ArrayNode) {
                ArrayNode arrayNode = (ArrayNode) wishListData;
                for (JsonNode entry : arrayNode) {
                    if (entry != null) {
                        listItems.add(entry.asText());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listItems;
    }
}
