/*
 * Creates configured transformations through one shared factory reached with getInstance. Each
 * call returns a new transformation, and the padded one gets its margins set before it is
 * returned.
 */
package unnamed;

public class TransformationFactory {
    public static TransformationFactory getInstance() {
        return TransformationFactoryHolder.INSTANCE;
    }
    TransformationFactory() {
    }

    public SizedTransformation createRotateCrop() {
        return new RotateCropTransformation();
    }

    public SizedTransformation createPaddedBackground(int left, int top, int right, int bottom) {
        PaddedBackgroundTransformation trans = new PaddedBackgroundTransformation();
        trans.setMargins(left,top,right,bottom);
        return trans;
    }
}
