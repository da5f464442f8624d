/*
 * Looks up a Locale by its country name as displayed in the default locale.
 */
package unnamed;

import java.util.Locale;

public class LocaleUtils {

    private static final Locale portugueseLocale = new Locale("pt", "PT", "");

    public static Locale findLocaleByDisplayCountry(String displayCountry) {
        final Locale[] availableLocales = Locale.getAvailableLocales();
        Locale finalLocale = null;
        for (Locale l : availableLocales){
            // The match is exact and case-sensitive. The first match in getAvailableLocales order
            // wins, and null is returned when nothing matches.
            if (l.getDisplayCountry().equals(displayCountry)){
                finalLocale = l;
                break;
            }
        }
        return finalLocale;
    }
}
