package unnamed;

// Lazily created singleton holder
class SingletonHolder2 {
    /**
     * JVM class initialization makes this single creation thread-safe.
     */
    static final EventListenerRegistry instance = new EventListenerRegistry();
}
