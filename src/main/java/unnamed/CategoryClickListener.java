package unnamed;

/**
 * Told which category cell was tapped.
 */
public interface CategoryClickListener {
    void onCategoryClick(CategoryItem item);
}
