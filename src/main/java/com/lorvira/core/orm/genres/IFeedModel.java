/*
 * Contract for models that expose an integer id.
 */
package com.lorvira.core.orm.genres;

public interface IFeedModel {
    public int getId();
}
