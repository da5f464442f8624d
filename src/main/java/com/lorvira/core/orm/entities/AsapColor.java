/*
 * Holds a color as an RGB triple plus a list of tags, and stores both as JSON text in two columns.
 * setRgb, setTags and load write only those text columns. getRgb and getTags parse the text on
 * first read into in-memory arrays and keep the result when parsing succeeds. load builds a row
 * from a node holding "rgb" and "tags" arrays. equals compares colors by parsed RGB alone, and
 * clone copies a row with its id and columns.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.orm.dao.AsapColorDao;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonHelper;
import unnamed.ObjectMapperHolder;

@DatabaseTable(daoClass = AsapColorDao.class)
public class AsapColor {
    /**
     * The database generates the id on insert. allowGeneratedIdInsert lets a row that already has
     * a non-zero id, such as one made by clone, be inserted with that id.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField
    private String jsonRgb;
    @DatabaseField
    private String jsonTags;

    /**
     * Neither array has a DatabaseField, so they are not stored. They start null and the getters
     * fill them from the JSON columns.
     */
    private int[] rgb;
    private String[] tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJsonRgb() {
        return jsonRgb;
    }

    public void setJsonRgb(String jsonRgb) {
        this.jsonRgb = jsonRgb;
    }

    public String getJsonTags() {
        return jsonTags;
    }

    public void setJsonTags(String jsonTags) {
        this.jsonTags = jsonTags;
    }

    public int[] getRgb() {
        // Parsing runs only while the cache is null. If it throws, the trace is printed, null is
        // returned and the next call tries again.
        if (rgb == null) {
            ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
            try {
                JsonNode jsonNode = mapper.readValue(jsonRgb, JsonNode.class);
                // Reads "r", "g" and "b" in that order, with -1 given as the default for each. So
                // {"r":10,"g":20,"b":30} gives {10, 20, 30}.
                rgb = new int[]{JsonHelper.getInt(jsonNode, "r", -1), JsonHelper.getInt(jsonNode, "g", -1), JsonHelper.getInt(jsonNode, "b", -1)};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rgb;
    }

    public void setRgb(int[] rgb) {
        JSONObject jObj = new JSONObject();
        // Indexes 0, 1 and 2 go to the keys "r", "g" and "b", so {4, 5, 6} becomes
        // {"r":4,"g":5,"b":6} in jsonRgb.
        for (int i = 0; i < rgb.length; i++) {
            try {
                String key = "";
                if (i == 0) key = "r";
                if (i == 1) key = "g";
                if (i == 2) key = "b";

                jObj.put(key, rgb[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonRgb = jObj.toString();
    }

    public String[] getTags() {
        if (tags == null) {
            ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
            try {
                JsonNode jsonNode = mapper.readValue(jsonTags, JsonNode.class);

                // Only a top-level JSON array fills the cache; any other value leaves tags null.
                // Each element is read with asText, so ["warm", 3] gives {"warm", "3"}.
                if (jsonNode instanceof ArrayNode) {
                    ArrayNode arrayNode = (ArrayNode) jsonNode;
                    List<String> list = new ArrayList<>();
                    for (JsonNode n : arrayNode) {
                        String s = n.asText();
                        list.add(s);
                    }

                    String[] sarr = new String[list.size()];
                    list.toArray(sarr);

                    tags = sarr;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tags;
    }

    public void setTags(String[] tags) {
        // Tags are written as a JSON array in array order, so {"a", "b"} is stored as ["a","b"].
        JSONArray array = new JSONArray();
        for (int i = 0; i < tags.length; i++) {
            try {
                array.put(tags[i]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jsonTags = array.toString();
    }

    /**
     * Returns null for a null node. Only the JSON columns are set: id stays 0, so the database
     * generates it on insert, and the parsed caches stay empty until first read.
     */
    public static AsapColor load(JsonNode jsonNode) {
        AsapColor asapColor = null;
        if (jsonNode != null) {
            asapColor = new AsapColor();

            JsonNode n = jsonNode.get("rgb");
            JsonNode tags = jsonNode.get("tags");

            // rgb always has three slots. When the feed array is shorter, the missing channels
            // stay 0, so [10, 20] is saved as r 10, g 20, b 0.
            int[] rgb = new int[3];

            // A missing or non-array "rgb" leaves jsonRgb unset.
            if (n != null && n instanceof ArrayNode) {
                Integer[] rgbArray = new Integer[n.size()];
                ArrayNode arrayNode = (ArrayNode) n;
                List<Integer> list = new ArrayList<>();
                for (JsonNode node : arrayNode) {
                    int val = node.asInt();
                    list.add(val);

                    // rgbArray is already as long as the node, so each pass copies the list so far
                    // into it, and after the last pass every element is filled.
                    list.toArray(rgbArray);
                }

                for (int i = 0; i < rgbArray.length; i++) {
                    rgb[i] = rgbArray[i];
                }

                asapColor.setRgb(rgb);
            }

            // A missing or non-array "tags" leaves jsonTags unset.
            if (tags != null && tags instanceof ArrayNode) {
                String[] tagArray = new String[tags.size()];
                List<String> tagList = new ArrayList<>();
                ArrayNode arrayNode = (ArrayNode) tags;

                for (JsonNode node : arrayNode) {
                    String tag = node.asText();
                    tagList.add(tag);

                    tagList.toArray(tagArray);
                }

                asapColor.setTags(tagArray);
            }
        }

        return asapColor;
    }

    /**
     * Two colors are equal when their parsed RGB arrays match element by element; id and tags are
     * ignored. Calling it fills both RGB caches. Two colors whose RGB fails to parse both give
     * null and so compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && this != null) {
            if (obj instanceof AsapColor) {
                AsapColor thatColor = (AsapColor) obj;
                int[] thisRgb = this.getRgb();
                int[] thatRgb = thatColor.getRgb();

                if (Arrays.equals(thisRgb, thatRgb)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The copied JSON columns are then rewritten from the source's parsed arrays where these parse. This fills the
     * source's caches, while the copy's caches stay empty until first read.
     */
    public static AsapColor clone(AsapColor source) {
        AsapColor newColor = new AsapColor();
        // The id is copied as well, so the copy refers to the same row.
        newColor.setId(source.getId());
        newColor.setJsonRgb(source.getJsonRgb());
        newColor.setJsonTags(source.getJsonTags());
        if (source.getRgb() != null) newColor.setRgb(source.getRgb());
        if (source.getTags() != null) newColor.setTags(source.getTags());

        return newColor;
    }
}
