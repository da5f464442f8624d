/*
 * Lifecycle stages as plain constants; nothing here gives them an order or behavior.
 */
package unnamed;

public enum LifecycleEvent {
    ON_CREATE, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_DESTROY_VIEW, ON_ACTIVITY_CREATED, ON_START
}
