package unnamed;

/**
 * Tap on a product cell, by its position in the list.
 */
public interface ProductSelectionListener {
    void onProductSelected(int position);
}
