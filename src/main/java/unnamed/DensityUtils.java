package unnamed;

import com.lorvira.core.Asap54;

/**
 * Converts density-independent pixels to pixels for the device's screen.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Asap54.getAppContext().getResources().getDisplayMetrics().density);
    }
}
