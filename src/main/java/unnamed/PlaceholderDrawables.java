package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.util.List;

/**
 * Placeholder shown while a product image loads: its first representative colour, white when it
 * has none.
 */
public class PlaceholderDrawables {

    public static ColorDrawable fromColors(List<String> colors) {
        if (colors != null && colors.size() > 0) {
            return new ColorDrawable(Color.parseColor(colors.get(0)));
        }
        return new ColorDrawable(Color.WHITE);
    }
}
