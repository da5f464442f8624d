/*
 * An empty class with no fields or methods.
 */
package com.lorvira.core.orm.entities;

public class DiscoverCategory {
}
