package unnamed;

/**
 * Posted on the EventBus after the stored profile changed (profile load, follow or unfollow);
 * DashboardActivity refreshes its drawer on it.
 */
public class ProfileUpdatedEvent {
}
