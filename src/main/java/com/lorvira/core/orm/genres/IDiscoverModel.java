/*
 * Lets a model report an integer discover id; HashtagSearch returns 4.
 */
package com.lorvira.core.orm.genres;

public interface IDiscoverModel {

    public int getDiscoverId();
}
