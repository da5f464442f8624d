package unnamed;

/**
 * Posted on the EventBus once a new post has been published.
 */
public class CreatePostEvent {
}
