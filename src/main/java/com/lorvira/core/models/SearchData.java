/*
 * A search response: id, currency, price bounds, result list, the criteria used, filters and a
 * stylist help reply. load builds it from JSON, handing nested parts to the SearchCriteria,
 * SearchResult, Filter and HelpResponse loaders, and clone copies another instance into this one.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.entities.Filter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonHelper;

public class SearchData implements Serializable {
    private int id;
    private List<SearchResult> results;
    private SearchCriteria searchCriteria;
    private String currency;
    private int minPrice;
    private int maxPrice;
    private Filter filters;
    private HelpResponse helpResponse;


    /**
     * Shallow copy: the results list, criteria, filters and help reply are shared with the source,
     * so later changes to them show in both.
     */
    public void clone(SearchData data) {
        this.id = data.getId();
        this.currency = data.getCurrency();
        this.minPrice = data.getMinPrice();
        this.maxPrice = data.getMaxPrice();
        this.results = data.getResults();
        this.searchCriteria = data.getSearchCriteria();
        this.helpResponse = data.getHelpResponse();
        this.filters = data.getFilters();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<SearchResult> getResults() {
        return results;
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    public Filter getFilters() {
        return filters;
    }

    public void setFilters(Filter filters) {
        this.filters = filters;
    }

    public HelpResponse getHelpResponse() {
        return helpResponse;
    }

    public void setHelpResponse(HelpResponse helpResponse) {
        this.helpResponse = helpResponse;
    }

    public static SearchData load(JsonNode node) {
        // Returns null for a null node; missing id and prices read as -1, a missing currency as
        // null.
        SearchData data = null;

        if(node != null) {
            data = new SearchData();

            data.setId(JsonHelper.getInt(node, "id", -1));
            data.setCurrency(JsonHelper.getString(node, "currency", null));
            data.setMinPrice(JsonHelper.getInt(node, "minPrice", -1));
            data.setMaxPrice(JsonHelper.getInt(node, "maxPrice", -1));
            // SearchCriteria.load returns null for a missing key, so searchCriteria can be null.
            data.setSearchCriteria(SearchCriteria.load(node.get("searchCriteria")));
            JsonNode results = node.get("results");
            // results stays null, not an empty list, when the key is absent or not an array; an
            // empty JSON array gives an empty list.
            if(results!=null && results instanceof ArrayNode) {
                List<SearchResult> list = new ArrayList<SearchResult>();
                for(JsonNode result : (ArrayNode)results) {
                    list.add(SearchResult.load(result));
                }
                data.setResults(list);
            }

            JsonNode filtersNode = node.get("filters");
            // Filter.load runs only when the key exists; otherwise filters stay null.
            if(filtersNode != null) {
                data.setFilters(Filter.load(filtersNode));
            }

            JsonNode helpResponseNode = node.get("helpResponse");
            // A JSON null value comes back from Jackson as a non-null NullNode, which passes this
            // check and makes HelpResponse.load return an instance rather than null.
            if(helpResponseNode != null && helpResponseNode instanceof JsonNode){
                data.setHelpResponse(HelpResponse.load(helpResponseNode));
            }

        }
        return data;
    }

}
