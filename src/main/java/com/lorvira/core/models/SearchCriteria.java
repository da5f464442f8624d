/*
 * Search parameters that Jackson writes with NON_DEFAULT inclusion, read from JSON by load and
 * copied in place by clone. setMerchant keeps merchantId in step with the merchant, and
 * getSortType turns the sortBy and sortOrder strings into a SortType.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.entities.Category;
import com.lorvira.core.orm.entities.Merchant;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonHelper;

/**
 * NON_DEFAULT leaves out fields at their default, e.g. minPrice 0, onSale false or a null string;
 * id and merchant are never written.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class SearchCriteria implements Serializable {
    /**
     * Derived by getSortType from sortBy and sortOrder; NONE covers every combination it does not
     * match.
     */
    public enum SortType {
        LOWEST_PRICE,
        HIGHEST_PRICE,
        NEWEST,
        NONE
    }

    private String gender;
    private Category category;
    /**
     * Not serialized; merchantId carries the merchant in JSON instead, kept in step by
     * setMerchant.
     */
    @JsonIgnore private Merchant merchant;
    private List<String> colors;
    private int maxPrice;
    private int minPrice;
    private String brand;
    private ImageDimensions imageDimensions;
    private List<CropArea> cropArea;
    private String locale;
    private String keywords;
    private String currency;
    /**
     * Kept out of JSON output, though load still reads it.
     */
    @JsonIgnore
    private int id;
    private String sortBy;
    private String sortOrder;
    private int merchantId;
    private String initialKeyword;
    private boolean onSale;



    // GETTERS/SETTERS

    public void clone(SearchCriteria criteria) {
        // Fields are assigned directly, sharing lists and nested objects with the source, so
        // merchantId is taken as stored in the source, not recomputed from merchant.
        this.id = criteria.getId();
        this.gender = criteria.getGender();
        this.category = criteria.getCategory();
        this.colors = criteria.getColors();
        this.maxPrice = criteria.getMaxPrice();
        this.minPrice = criteria.getMinPrice();
        this.brand = criteria.getBrand();
        this.merchant = criteria.getMerchant();
        this.merchantId = criteria.getMerchantId();
        this.imageDimensions = criteria.getImageDimensions();
        this.cropArea = criteria.getCropArea();
        this.locale = criteria.getLocale();
        this.keywords = criteria.getKeywords();
        this.currency = criteria.getCurrency();
        this.sortBy = criteria.getSortBy();
        this.sortOrder = criteria.getSortOrder();
        this.onSale = criteria.getOnSale();
        this.initialKeyword = criteria.getInitialKeywords();
    }

    

    


    public int getId() {
        return id;
    }

	public void setId(int id) {
		this.id = id;
	}

	public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public ImageDimensions getImageDimensions() {
        return imageDimensions;
    }

    public void setImageDimensions(ImageDimensions imageDimensions) {
        this.imageDimensions = imageDimensions;
    }

    public List<CropArea> getCropArea() {
        return cropArea;
    }

    public void setCropArea(List<CropArea> cropArea) {
        this.cropArea = cropArea;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getInitialKeywords() {
        return initialKeyword;
    }

    public void setInitialKeywords(String initialKeywords) {
        this.initialKeyword = initialKeywords;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
        // A merchant gives its id; clearing to null sets merchantId to 0.
        this.merchantId = (this.merchant!=null)?this.merchant.getId():0;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean getOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    // OTHER

    public static SearchCriteria load(JsonNode node) {
        // Returns null for a null node.
        SearchCriteria searchCriteria = null;

        if(node != null) {
            searchCriteria = new SearchCriteria();

            searchCriteria.setId(JsonHelper.getInt(node, "id", -1));
            searchCriteria.setGender(JsonHelper.getString(node, "gender", null));
            searchCriteria.setCategory(Category.load(node.get("category")));
            searchCriteria.setImageDimensions(ImageDimensions.load(node.get("imageDimensions")));
            searchCriteria.setKeywords(JsonHelper.getString(node, "keywords", null));
            searchCriteria.setLocale(JsonHelper.getString(node, "locale", null));
            // Missing prices read as -1, not 0, so criteria loaded without price bounds are
            // written back with minPrice and maxPrice of -1, since NON_DEFAULT drops only 0.
            searchCriteria.setMaxPrice(JsonHelper.getInt(node, "maxPrice", -1));
            searchCriteria.setMinPrice(JsonHelper.getInt(node, "minPrice", -1));
            searchCriteria.setBrand(JsonHelper.getString(node, "brand", null));
            // setMerchant sets merchantId from the merchant, or 0 when absent, but the merchantId
            // line below overwrites it with the JSON value or -1, so that key wins.
            searchCriteria.setMerchant(Merchant.load(node.get("merchant")));
            // Read from the key isOnSale, while Jackson writes this property as onSale from
            // getOnSale.
            searchCriteria.setOnSale(JsonHelper.getBoolean(node, "isOnSale", false));
            searchCriteria.setMerchantId(JsonHelper.getInt(node, "merchantId", -1));

            // cropArea and colors are set only when the key holds a JSON array; otherwise they
            // stay null, e.g. a string value is ignored.
            JsonNode array = node.get("cropArea");
            if(array!=null && array instanceof ArrayNode) {
                List<CropArea> list = new ArrayList<CropArea>();
                for(JsonNode item : (ArrayNode)array) {
                    list.add(CropArea.load(item));
                }
                searchCriteria.setCropArea(list);
            }

            array = node.get("colors");
            if(array!=null && array instanceof ArrayNode) {
                List<String> list = new ArrayList<String>();
                for(JsonNode item : (ArrayNode)array) {
                    // asText turns non-string items into their text form, e.g. 3 becomes "3".
                    list.add(item.asText());
                }
                searchCriteria.setColors(list);
            }
            searchCriteria.setSortBy(JsonHelper.getString(node, "sortBy", null));
            searchCriteria.setSortOrder(JsonHelper.getString(node, "sortOrder", null));
        }
        return searchCriteria;
    }

    public void update(SearchData newSearch) {
        if(newSearch == null) return;
        SearchCriteria updateCriteria = newSearch.getSearchCriteria();
        if(updateCriteria == null) return;
    }

    /**
     * Kept out of JSON so the derived value is not written beside sortBy and sortOrder.
     */
    @JsonIgnore
    public SortType getSortType() {
        SortType sortType = null;
        // Example: sortBy "price" with sortOrder "desc" gives HIGHEST_PRICE; "price" with any
        // order other than "asc" or "desc", or an unknown sortBy, gives NONE. Matching is
        // case-sensitive, and null strings are handled because the literal is the receiver.
        if("price".equals(sortBy)) {
            if("desc".equals(sortOrder)) {
                sortType = SortType.HIGHEST_PRICE;
            } else if ("asc".equals(sortOrder)) {
                sortType = SortType.LOWEST_PRICE;
            }
        } else if("newest".equals(sortBy)) {
            sortType = SortType.NEWEST;
        }

        return sortType==null?SortType.NONE:sortType;
    }
}
