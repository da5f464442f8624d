/*
 * Holds one integer resource identifier constant named background_tab.
 */
package unnamed;

public final class BackgroundTabResources {
    public static final int background_tab = 2130837593;
}
