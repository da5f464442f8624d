/*
 * Base for Picasso transformations that need a target size. setSize stores the width and height
 * that subclasses read in transform.
 */
package unnamed;

import com.squareup.picasso.Transformation;

public abstract class SizedTransformation implements Transformation {
    protected int width;
    protected int height;

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
