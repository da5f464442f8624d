package unnamed;

/**
 * What a list screen shows: its content, a wait indicator, an empty or an offline message, or
 * nothing.
 */
public enum LoadingState {
    NORMAL, PLEASEWAIT, NO_DATA, NO_CONNECTION, NONE
}
