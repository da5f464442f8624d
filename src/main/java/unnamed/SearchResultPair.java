/*
 * Groups up to two search results with their list positions: slot 0 holds a with indexA, and slot
 * 1 holds b with indexB.
 */
package unnamed;

import com.lorvira.core.models.SearchResult;

public class SearchResultPair {

    private int indexA = 0;
    private int indexB = 0;
    public boolean flipped = false;
    private SearchResult[] results = new SearchResult[2];//a maximum of 2 items
    private int positions[] = new int[2];

    public SearchResultPair(int indexA, SearchResult a, int indexB, SearchResult b) {
        results[0] = a;
        results[1] = b;
        positions[0] = indexA;
        positions[1] = indexB;
    }

}
