/*
 * A Picasso transformation that fits a bitmap, keeping its aspect ratio, inside a width by height
 * canvas less the margins. It centers the image there and fills the rest with a color sampled from
 * the corners of the scaled image. setSize must be called with positive values before transform,
 * because the output bitmap is exactly width by height. The margins come from setMargins.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class PaddedBackgroundTransformation extends SizedTransformation {

    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // Example: a 300x200 target with margins of 10 on every side leaves 280x180. A 560x200
        // bitmap then gives sx 0.5 and sy 0.9, so a scale of 0.5 makes it 280x100.
        final float sx = (float) (width - marginLeft - marginRight) / (float) bitmap.getWidth();
        final float sy = (float) (height - marginTop - marginBottom) / (float) bitmap.getHeight();

        float scale = Math.min(sy, sx);

        final int scaledWidth = (int) (bitmap.getWidth() * scale);
        final int scaledHeight = (int) (bitmap.getHeight() * scale);

        Bitmap scaledChild = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // The input is recycled once a separate scaled copy exists and must not be used after this.
        if (scaledChild != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        //Determine padding color
        final ArrayList<Integer> colors = new ArrayList<Integer>();
        // Four 10x10 samples are taken from the corners of the scaled image, and
        // ColorSampler.pickColor reduces them to one background color.
        ColorSampler.sampleRegion(scaledChild, colors, 0, 0, 10, 10);
        ColorSampler.sampleRegion(scaledChild, colors, 0, scaledChild.getHeight() - 10, 10, 10);
        ColorSampler.sampleRegion(scaledChild, colors, scaledChild.getWidth() - 10, 0, 10, 10);
        ColorSampler.sampleRegion(scaledChild, colors, scaledChild.getWidth() - 10, scaledChild.getHeight() - 10, 10, 10);

        final int color = ColorSampler.pickColor(colors);

        // The canvas is filled with that color before the image is drawn over it. In the example
        // above, the image lands at x 10 and y 10 plus (180 minus 100) / 2, which is 50.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        canvas.drawPaint(paint);
        try {
            // Centered horizontally and vertically inside the area left by the margins.
            canvas.drawBitmap(scaledChild, marginLeft + (width - marginLeft - marginRight - scaledWidth) / 2, marginTop + (height - marginTop - marginBottom - scaledHeight) / 2, null);
        } catch (RuntimeException e) {
            //Drawing failed; the output keeps only the background color.
            e.printStackTrace();
        }
        // The scaled copy is released once it has been drawn, leaving the output as the only
        // bitmap returned.
        if (scaledChild != null && !scaledChild.isRecycled()) {
            scaledChild.recycle();
            scaledChild = null;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, and here it is the class name only, the same for
        // every margin and size.
        return PaddedBackgroundTransformation.class.getName();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }
}
