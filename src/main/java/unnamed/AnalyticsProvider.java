package unnamed;

/**
 * Analytics related frameworks
 */
public enum AnalyticsProvider {

    /**
     * Renaming a constant changes its name(), so valueOf() with the old string throws.
     */
    ADJUST,

    GOOGLE_ANALYTICS,

    INTERCOM
}
