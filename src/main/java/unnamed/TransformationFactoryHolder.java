/*
 * Holds the single factory instance, which is created when this class is first loaded.
 */
package unnamed;

class TransformationFactoryHolder {
    static final TransformationFactory INSTANCE = new TransformationFactory();
}
