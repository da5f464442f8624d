/*
 * Mutable country record of name, dial code and ISO code, all filled through setters; the ISO code
 * has a setter but no getter.
 */
package unnamed;

public class CountryInfo {

    private String dialCode;

	private String name;

    private String isoCode;


    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
