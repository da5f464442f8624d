/*
 * Holds a single integer count read from the "value" field of a JSON node; load returns null for a
 * null node, otherwise a new instance whose count defaults to 0 when the field is absent.
 */
package com.lorvira.core.models.inbox;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

public class BadgeNumber implements Serializable {

    private int badgeNumber;

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public static BadgeNumber load(JsonNode subtree) {
        BadgeNumber badge = null;

        if (subtree != null) {
            badge = new BadgeNumber();
            badge.setBadgeNumber(JsonHelper.getInt(subtree, "value", 0));
        }

        return badge;
    }

}
