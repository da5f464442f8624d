/*
 * An EventsStrategy in which every method does nothing, used as the inactive state so callers
 * never hold a null strategy. flush reports false.
 */
package unnamed;

class NoOpEventsStrategy implements EventsStrategy {

    @Override
    public void setAnalyticsSettingsData(AnalyticsSettingsData settingsData, String protocolAndHostOverride) {
    }

    @Override
    public void processEvent(AnalyticsEvent2 event) {
    }

    @Override
    public void sendEvents() {
    }

    @Override
    public void disable() {
    }

    @Override
    public boolean flush() {
        return false;
    }

    @Override
    public void scheduleRollOver() {
    }
}
