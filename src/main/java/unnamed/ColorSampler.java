package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Samples pixel colours of a bitmap and picks the one that occurs most.
 */
public class ColorSampler {

    /**
     * Adds the colour of every pixel of the region to colors; parts outside the bitmap are skipped.
     */
    public static void sampleRegion(Bitmap bitmap, List<Integer> colors, int left, int top, int width, int height) {
        for (int y = Math.max(top, 0); y < Math.min(top + height, bitmap.getHeight()); y++) {
            for (int x = Math.max(left, 0); x < Math.min(left + width, bitmap.getWidth()); x++) {
                colors.add(bitmap.getPixel(x, y));
            }
        }
    }

    /**
     * @return the most frequent colour, or 0 (transparent) when there is none
     */
    public static int pickColor(List<Integer> colors) {
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int best = 0;
        int bestCount = 0;
        for (Integer color : colors) {
            int count = counts.containsKey(color) ? counts.get(color) + 1 : 1;
            counts.put(color, count);
            if (count > bestCount) {
                best = color;
                bestCount = count;
            }
        }
        return best;
    }
}
