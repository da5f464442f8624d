/*
 * Callback that receives a single selected string.
 */
package unnamed;

public interface StringCallback {
    void onSelected(String selected);
}
