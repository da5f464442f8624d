package unnamed;

/**
 * A result row that shows the degraded-result cell instead of a product.
 */
public class DegradedResultModel {
}
