package com.lorvira.core.orm.memoryCache;

/**
 * Conditions are chained: each gets the previous result, starting from true, and returns the new
 * one.
 */
public interface MemoryCondition<T> {
    /**
     *
     * @param lastResult indicate the result of the last condition tested
     * @return true or false depend on result
     */
    public boolean compare(T t,boolean lastResult);
}
