package unnamed;

/**
 * One cell of a category grid: it has a name to show.
 */
public abstract class CategoryItem {
    public abstract String getName();
}
