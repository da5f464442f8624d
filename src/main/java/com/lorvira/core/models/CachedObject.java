package com.lorvira.core.models;

/**
 * Implementations return a name string through this single-method contract.
 */
public interface CachedObject {
    String getCachedName();
}
