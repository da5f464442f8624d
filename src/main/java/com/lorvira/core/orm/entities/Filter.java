/*
 * Holds a list of brand strings and a list of merchants, both parsed by load from a JSON node.
 * Each list is set only when its key holds a JSON array; otherwise it stays null rather than
 * empty.
 */
package com.lorvira.core.orm.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filter implements Serializable {
    private List<String> brands;
    private List<Merchant> merchants;

    public List<String> getBrands() {
        return brands;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<Merchant> merchants) {
        this.merchants = merchants;
    }

    public static Filter load(JsonNode jsonNode) {
        Filter filter = null;
        // A null node gives null.
        if(jsonNode != null) {
            filter = new Filter();
            JsonNode brandNode = jsonNode.get("brands");

            // Each brand is read with asText, so numbers become text: ["red", 7] gives ["red",
            // "7"].
            if(brandNode!=null && brandNode instanceof ArrayNode) {
                ArrayNode brandsArrayNode = (ArrayNode) brandNode;

                List<String> brands = new ArrayList<>();

                for (JsonNode brandsNode : brandsArrayNode){
                    brands.add(brandsNode.asText());
                }

                filter.setBrands(brands);
            }
            JsonNode merchantsNode = jsonNode.get("merchants");
            if(merchantsNode!=null && merchantsNode instanceof ArrayNode){
                ArrayNode merchantsArrayNode = (ArrayNode) merchantsNode;

                List<Merchant> merchants = new ArrayList<>();

                // Each element goes through Merchant.load, and its result is added as returned, in
                // array order.
                for (JsonNode merchantNode : merchantsArrayNode){
                    Merchant merchant = Merchant.load(merchantNode);
                    merchants.add(merchant);
                }

                filter.setMerchants(merchants);
            }
        }

        return filter;
    }
}
