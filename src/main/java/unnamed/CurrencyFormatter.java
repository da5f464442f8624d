/*
 * Formats a float price as a currency string with exactly two decimals. The currency comes from
 * the given ISO code, else from the current profile's country, else from the default locale. The
 * number format's locale comes from the profile country whenever that country matches an available
 * locale.
 */
package unnamed;

import com.lorvira.android.R;
import com.lorvira.core.Asap54;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {

    /**
     * When the default locale equals this pt_PT locale, getCurrencySymbol switches to the US
     * locale for the symbol lookup.
     */
    private static final Locale ptLocale = new Locale("pt", "PT", "");

    private static String getCurrencySymbol(String currencyCodeIso) {
      Locale defaultLocale = Locale.getDefault();
      // the symbol is looked up with the US locale when the default is pt_PT
      if (defaultLocale.equals(ptLocale)) {
        defaultLocale = Locale.US;
      }
      return Currency.getInstance(currencyCodeIso).getSymbol(defaultLocale);
    }
    
    
    public static String formatPrice(String currencyCodeIso, float price) {
      Locale locale = null;
      Currency currency = null;
      // try getting currency from given param
      if (currencyCodeIso == null) {
        // param was null, try getting it from currently set country
        if (Asap54.getCurrentProfile() != null){
          String country = Asap54.getCurrentProfile().getLocation();
          locale = findLocaleByCountry(country);
          if (locale != null) {
            currency = Currency.getInstance(locale);
          }
          else{
            currency = Currency.getInstance(Locale.getDefault());
          }
        }
        else {
          currency = Currency.getInstance(Locale.getDefault());
        }
      }
      else {
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 code.
        currency = Currency.getInstance(currencyCodeIso);
      }
      
      NumberFormat nf = NumberFormat.getCurrencyInstance();
      // The locale is recomputed here from the profile, so number formatting follows the profile
      // country even when an explicit code chose the currency.
      if (Asap54.getCurrentProfile() != null && Asap54.getCurrentProfile().getLocation() != null){
        locale = CurrencyFormatter.findLocaleByCountry(Asap54.getCurrentProfile().getLocation());
      }
      if (locale != null) {
        nf = NumberFormat.getCurrencyInstance(locale);
      }
      // Fixing both bounds at 2 makes 12.5f print as 12.50, using the locale's own separators and
      // symbol.
      nf.setMinimumFractionDigits(2);
      nf.setMaximumFractionDigits(2);
      
      String formattedPrice;
      if (currency != null) {
        // found a currency, format with it
        nf.setCurrency(currency);
        formattedPrice = nf.format(price);
      }
      else {
        // found no currency, combine the number and the currency symbol through the price string
        String priceString = nf.format(price);
        String currencySymbol = getCurrencySymbol(currencyCodeIso);
        formattedPrice = Asap54.getAppContext().getString(R.string.price, priceString, currencySymbol);
      }
      
      return formattedPrice;
    }

  /**
   * Compares against getDisplayCountry(), which is localized in the default locale, so the country
   * must be spelled as the device language shows it. The first match in getAvailableLocales order
   * wins. A null country never matches and yields null.
   */
  public static Locale findLocaleByCountry(String country) {
      final Locale[] locales = Locale.getAvailableLocales();
      for (final Locale locale : locales) {
          if (locale.getDisplayCountry().equals(country)) {
              return locale;
          }
      }
      return null;
  }
}
