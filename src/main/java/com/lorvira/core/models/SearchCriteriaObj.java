/*
 * Public-field copy of search criteria built from a crop list, category, gender, image dimensions
 * and keywords; the category entity is reduced to a CategoryObj holding only its name, resource
 * key and code.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.entities.Category;

import java.io.Serializable;
import java.util.List;

public class SearchCriteriaObj implements Serializable{
    public List<CropArea> cropArea;
    public CategoryObj category;
    public String gender;
    public ImageDimensions imageDimensions;
    public String keywords;

    public SearchCriteriaObj(List<CropArea> cropArea, Category category, String gender, ImageDimensions imageDimensions, String keywords) {
        if(cropArea != null){
            this.cropArea = cropArea;
        }
        // A null category leaves the field null rather than an empty CategoryObj.
        if(category != null){
            this.category =  new CategoryObj();
            this.category.setName(category.getName());
            this.category.setResourceKey(category.getResourceKey());
            this.category.setCode(category.getCode());
        }
        this.gender = gender;
        if(imageDimensions != null){
            this.imageDimensions = imageDimensions;
        }
        if(keywords != null){
            this.keywords = keywords;
        }
    }
}
