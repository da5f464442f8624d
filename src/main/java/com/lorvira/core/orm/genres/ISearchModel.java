/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.lorvira.core.orm.genres;

public interface ISearchModel {


}
