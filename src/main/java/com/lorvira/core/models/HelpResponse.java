/*
 * Serializable record of a stylist's reply, holding an id, name and date, built from JSON by load.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.Date;

import unnamed.JsonHelper;

public class HelpResponse implements Serializable {

    private int stylistId;
    private String stylistName;
    private Date date;

    public int getStylistId() {
        return stylistId;
    }

    public void setStylistId(int stylistId) {
        this.stylistId = stylistId;
    }

    public String getStylistName() {
        return stylistName;
    }

    public void setStylistName(String stylistName) {
        this.stylistName = stylistName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns null for a null node; otherwise missing keys give stylistId -1 and a null name and
     * date, so -1 marks an absent id.
     */
    public static HelpResponse load(JsonNode node) {
        HelpResponse helpResponse = null;

        if(node != null) {
            helpResponse = new HelpResponse();
            helpResponse.setStylistId(JsonHelper.getInt(node, "stylistId", -1));
            helpResponse.setStylistName(JsonHelper.getString(node, "stylistName", null));
            helpResponse.setDate(JsonHelper.getDate(node, "date", null));
        }
        return helpResponse;
    }
}
