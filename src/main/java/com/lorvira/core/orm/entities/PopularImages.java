/*
 * Holds a list of image strings read from the "value" key of a JSON node and stored through
 * PopularImagesDao. load returns null for a null node; otherwise it fills the list from
 * JsonHelper.getStringList.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.orm.dao.PopularImagesDao;
import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonHelper;

@DatabaseTable(daoClass = PopularImagesDao.class)
public class PopularImages implements Serializable {
    /**
     * The whole list is stored as one Java-serialized value, so the list object it holds must be
     * Serializable when saved.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<String> imageList;


    public static PopularImages load(JsonNode jsonNode){
        PopularImages popularImages = null;
        if(jsonNode!=null){
            popularImages = new PopularImages();
            List<String> imageList = JsonHelper.getStringList(jsonNode, "value");
            popularImages.setImageList(imageList);
        }

        return popularImages;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
