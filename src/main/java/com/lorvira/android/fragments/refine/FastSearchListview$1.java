package com.lorvira.android.fragments.refine;

/**
 * The marker argument of SearchRefreshHandler's public constructor; it carries nothing.
 */
public final class FastSearchListview$1 {
}
