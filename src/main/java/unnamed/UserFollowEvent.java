package unnamed;

/**
 * Posted on the EventBus after a user is followed from the popular users list.
 */
public class UserFollowEvent {
}
