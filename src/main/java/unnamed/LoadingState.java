package unnamed;

/**
 * What a list screen shows: its content, a wait indicator, an empty or an offline message, its
 * content with no message (NONE), or nothing (HIDE_ALL).
 */
public enum LoadingState {
    NORMAL, PLEASEWAIT, NO_DATA, NO_CONNECTION, NONE, HIDE_ALL
}
