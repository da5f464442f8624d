package unnamed;

/**
 * width and height stay 0 until setSize; subclasses read them in transform.
 */
public abstract class SizedTransformation implements ImageTransformation {
    protected int width;
    protected int height;

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
