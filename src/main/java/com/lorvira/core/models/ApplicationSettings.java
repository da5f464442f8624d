/*
 * Holds app-wide feature flags and a list of price ranges read from a JSON node. load builds a new
 * instance, with both flags defaulting to false when their keys are absent, and clone copies
 * another instance's values into this one.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.IntNode;

import java.util.List;

import unnamed.JsonHelper;

public class ApplicationSettings {
    boolean isHelpEnabled;
    boolean isUserRegisterEnabled;
    List<IntNode> priceRanges;

    public boolean isHelpEnabled() {
        return isHelpEnabled;
    }

    public void setHelpEnabled(boolean isHelpEnabled) {
        this.isHelpEnabled = isHelpEnabled;
    }

    public boolean isUserRegisterEnabled() {
        return isUserRegisterEnabled;
    }

    public void setUserRegisterEnabled(boolean isUserRegisterEnabled) {
        this.isUserRegisterEnabled = isUserRegisterEnabled;
    }

    public List<IntNode> getPriceRanges() {
        return priceRanges;
    }

    public void setPriceRanges(List<IntNode> priceRanges) {
        this.priceRanges = priceRanges;
    }

    public static ApplicationSettings load(JsonNode node) {
        ApplicationSettings feedback = new ApplicationSettings();
        feedback.setHelpEnabled(JsonHelper.getBoolean(node, "isHelpEnabled", false));
        feedback.setUserRegisterEnabled(JsonHelper.getBoolean(node, "isUserRegisterEnabled", false));
        // Entries stay as Jackson IntNode values; callers read the numbers through them.
        feedback.setPriceRanges(JsonHelper.getObjectList(node, "priceRanges", IntNode.class));
        return feedback;
    }

    /**
     * Copies fields in place so existing references to this object see the new values; the price
     * range list is shared with the source, not copied.
     */
    public void clone(ApplicationSettings settings){
        isHelpEnabled = settings.isHelpEnabled();
        isUserRegisterEnabled = settings.isUserRegisterEnabled();
        priceRanges = settings.getPriceRanges();
    }
}
