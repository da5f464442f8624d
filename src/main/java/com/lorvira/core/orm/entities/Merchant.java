package com.lorvira.core.orm.entities;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

/**
 * A shop offered as a search filter.
 */
public class Merchant implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null node gives null; a missing id reads as -1.
     */
    public static Merchant load(JsonNode node) {
        Merchant merchant = null;
        if (node != null) {
            merchant = new Merchant();
            merchant.id = JsonHelper.getInt(node, "id", -1);
            merchant.name = JsonHelper.getString(node, "name", null);
        }
        return merchant;
    }
}
