/*
 * One queued panel request; drainQueue may clear animated before showing the panel.
 */
package unnamed;

class PendingPanel {
    public ActionBarPanel panel;
    public boolean animated;
    public Runnable onShown;
    public Runnable onHidden;
}
