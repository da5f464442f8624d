/*
 * Callback for picking either a whole country or only a code.
 */
package unnamed;

public interface CountrySelectListener {
    void onCountrySelected(CountryInfo c);
    void onCodeSelected(String code);
}
