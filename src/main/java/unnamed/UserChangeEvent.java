/*
 * Enumerates three change kinds, with no fields or behavior beyond the constants.
 */
package unnamed;

public enum UserChangeEvent {
    USER_CHANGED,
    FIND_FRIENDS_USER_CHANGED,
    BADGE_CHANGED;
}
