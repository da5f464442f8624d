package unnamed;

// Lazily created singleton holder
class EventListenerRegistryHolder {
    /**
     * JVM class initialization makes this single creation thread-safe.
     */
    static final EventListenerRegistry instance = new EventListenerRegistry();
}
