/*
 * Contract for objects that can be told to refresh through refresh().
 */
package unnamed;

public interface Refreshable {
    public void refresh();
}
