package unnamed;

/**
 * Listener for a discover product pair; the discover list creates one but binds no product cell.
 */
class ProductListener {
}
