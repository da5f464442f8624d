package unnamed;

/**
 * A screen that sets up the action bar itself when it is shown (BaseAsapFragment's hook).
 */
public interface ActionBarConfigurer {
    void setupActionBar();
}
