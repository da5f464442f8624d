package unnamed;

/**
 * Where the picture or query of a search came from. A screen state keeps it so results, history
 * and analytics can tell the sources apart.
 */
public enum SearchType {
    CAMERA, USER_LIBRARY, INSTAGRAM_LIBRARY, ASAP_LIBRARY, KEYWORD;
}
