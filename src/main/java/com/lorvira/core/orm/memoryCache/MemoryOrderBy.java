/*
 * Comparator contract; MemoryQueryBuilder sorts with it, and a negative result puts l first.
 */
package com.lorvira.core.orm.memoryCache;

public interface MemoryOrderBy<T> {

    public int compare(T l, T r);
}
