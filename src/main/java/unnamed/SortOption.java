/*
 * Five sort choices for results, including a no-sorting option.
 */
package unnamed;

public enum SortOption {
    NONE,
    PRICE_DESC,
    PRICE_ASC,
    NEWEST,
    ON_SALE;
}
