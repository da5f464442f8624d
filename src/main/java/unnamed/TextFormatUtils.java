/*
 * String helpers: capitalize upper-cases the first character, and formatCount shortens large
 * counts with a unit character.
 */
package unnamed;

import com.lorvira.android.R;
import com.lorvira.core.Asap54;

public class TextFormatUtils {

    public static String capitalize(String text){
        return text.substring(0,1).toUpperCase()+text.substring(1);
    }

    public static String formatCount(int count) {
        String result;
        // Counts below 10000 are shown in full.
        if (count < 10000) {
            result = String.valueOf(count);
        } else {
            int magnitude = (int) (Math.log(count) / Math.log(1000));// largest power of 1000 not above count
            String unitsString = Asap54.getAppContext().getString(R.string.units_converter);
            // Takes one character per power of 1000, with index 0 for 1000. For example, 25000
            // gives magnitude 1 and 25.0, printed as "25" followed by that character.
            char unitPrefix = unitsString.charAt(magnitude - 1);
            double convertedCount = count / Math.pow(1000.0, magnitude);
            result = String.format("%.0f%c", convertedCount, unitPrefix);
        }
        return result;
    }
}
