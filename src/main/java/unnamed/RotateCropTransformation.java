/*
 * A Picasso transformation that rotates a bitmap by the set number of degrees, then scales it and
 * crops it toward the width and height given by setSize. It returns null for an input that is
 * already recycled, and it recycles the input once a separate rotated copy exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateCropTransformation extends SizedTransformation {
    private int rotation;

    @Override
    public Bitmap transform(Bitmap childBitmap) {
        Bitmap output = null;
        if (!childBitmap.isRecycled()) {
            final Matrix rotateMatrix = new Matrix();
            // The rotation is in degrees. createBitmap with this matrix and filtering on returns a
            // bitmap sized to the rotated bounds.
            rotateMatrix.preRotate(rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(childBitmap, 0, 0, childBitmap.getWidth(), childBitmap.getHeight(), rotateMatrix, true);
            if (rotatedBitmap != childBitmap) {
                childBitmap.recycle();
            }

            final int childWidth = childBitmap.getWidth();
            final int childHeight = childBitmap.getHeight();

            //Fit if either side would be enlarged, otherwise fill and crop the overflow
            final float sx = (float) width / (float) rotatedBitmap.getWidth();
            final float sy = (float) height / (float) rotatedBitmap.getHeight();

            float scale;

            // Example: a 200x200 target and a 100x400 image give sx 2 and sy 0.5, so the min, 0.5,
            // yields 50x200. A 200x100 target and a 400x400 image give 0.5 and 0.25, so the max,
            // 0.5, yields 200x200.
            if (sy > 1 || sx > 1) {
                scale = Math.min(sy, sx);
            } else {
                scale = Math.max(sy, sx);
            }

            final int scaledWidth = (int) (rotatedBitmap.getWidth() * scale);
            final int scaledHeight = (int) (rotatedBitmap.getHeight() * scale);

            //Resize the scaledChild
            if (scaledWidth == 0 || scaledHeight == 0) {
                // A scaled side of zero, as with an unset 0x0 size, returns the rotated bitmap
                // without scaling it.
                output = rotatedBitmap;
            } else {
                Bitmap scaledChild = Bitmap.createScaledBitmap(rotatedBitmap, scaledWidth, scaledHeight, true);

                // The offsets center the crop window. In the 200x100 example, (200 minus 200) / 2
                // is 0 and (200 minus 100) / 2 is 50.
                final int xOffset = (scaledWidth - width) / 2;
                final int yOffset = (scaledHeight - height) / 2;

                // When no rotated copy was made, the input is the source of the scaled copy, and
                // it is released once that copy exists.
                if (childBitmap != null && !childBitmap.isRecycled() && childBitmap != scaledChild) {
                    childBitmap.recycle();
                    childBitmap = null;
                }

                //Ensure yOffset and xOffset are within bounds
                if (height + yOffset > scaledChild.getHeight() || width + xOffset > scaledChild.getWidth()) {
                    // A scaled image smaller than the target, as in the fit case, has negative
                    // offsets and is returned uncropped. Example: 50x200 in 200x200 gives an
                    // xOffset of -75, and 200 minus 75 is 125, which exceeds 50.
                    output = scaledChild;
                } else {
                    //Crop the scaledChild
                    if (height > 0 && width > 0) {
                        output = Bitmap.createBitmap(scaledChild, xOffset, yOffset, width, height);
                    } else {
                        output = null;
                    }
                    if (!scaledChild.isRecycled() && scaledChild != output) {
                        scaledChild.recycle();
                    }
                    if (output == null) {
                        output = scaledChild;
                    }
                }
            }
        }
        return output;
    }

    @Override
    public String key() {
        // Class name only, so every rotation shares one cache key.
        return RotateCropTransformation.class.getName();
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
