/*
 * Builds a list of standard-resolution image URLs from a JSON response. load walks the "data"
 * array and keeps only entries whose "type" is "image". For each one it follows
 * images.standard_resolution.url, and entries missing any step are skipped silently. It returns
 * null when the input or its "data" node is absent, and otherwise an object whose list may be
 * empty.
 */
package com.lorvira.core.orm.entities.instagram;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.JsonHelper;

public class InstagramLikesImages implements Serializable {



    /**
     * Null until load finds a "data" node or the setter is called; URLs keep the order of the
     * "data" entries.
     */
    private List<String> imageUrls;


    public static InstagramLikesImages load(JsonNode j) {
        if (j != null)
        {
            InstagramLikesImages pics = new InstagramLikesImages();

            JsonNode root = j.get("data");
            if(root != null)
            {
                Iterator<JsonNode> data = root.iterator();

                if (data != null) {
                    pics.imageUrls = new ArrayList<String>();
                    while (data.hasNext()) {

                        JsonNode d = data.next();
                        String type = JsonHelper.getString(d,"type", null);

                        // Only the exact, case-sensitive value "image" counts, so entries of any
                        // other type are passed over.
                        if (type != null && type.equals("image"))
                        {
                            JsonNode images = d.get("images");
                            if (images != null)
                            {
                                JsonNode standardResolution = images.get("standard_resolution");
                                if (standardResolution != null)
                                {
                                    String url = JsonHelper.getString(standardResolution,"url",null);
                                    if (url != null)
                                        pics.imageUrls.add(url);
                                }
                            }
                        }
                    }

                    return pics;
                }

            }

        }
        return null;

    }


    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
