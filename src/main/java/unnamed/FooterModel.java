package unnamed;

/**
 * Marks the footer row, always the last, of a list of search results.
 */
public class FooterModel {
}
