package unnamed;

/**
 * Marks a fragment that listens for local broadcasts; the actions it takes and its handler are
 * BaseFragment's getIntentActions and onBroadcast.
 */
public interface BroadcastAwareFragment {
}
