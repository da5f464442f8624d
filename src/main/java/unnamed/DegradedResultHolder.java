package unnamed;

/**
 * Tag of a degraded-result row; it has no views to keep.
 */
class DegradedResultHolder {
}
