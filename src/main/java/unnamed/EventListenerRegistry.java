/*
 * Keeps one-shot callback lists per ApiEndpoint in a single shared instance. An endpoint must be
 * registered before listeners can be added to it. Firing it calls each listener with the outcome
 * and then forgets the endpoint. All methods synchronize on the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventListenerRegistry {

    private HashMap<ApiEndpoint, List<AnalyticsCallback>> listenersByEvent = new HashMap<>();

    public static EventListenerRegistry getInstance() {
        return EventListenerRegistryHolder.instance;
    }

    EventListenerRegistry() {
    }

    public synchronized void registerEvent(final ApiEndpoint dataSource, final ApiRequest apiRequest){
        // The apiRequest argument is not used. Registering an endpoint that is already present
        // keeps its existing listeners.
        if (!listenersByEvent.containsKey(dataSource)) listenersByEvent.put(dataSource, new ArrayList<AnalyticsCallback>());
    }

    public synchronized void fireEvent(final ApiEndpoint dataSource, final boolean success){
        if (listenersByEvent.containsKey(dataSource)){
            for (AnalyticsCallback c : listenersByEvent.get(dataSource)){
                // Listeners run in the order they were added, while the registry lock is held.
                c.onComplete(success);
            }
        }
        // Removal makes each registration fire at most once. A later addListener for this endpoint
        // is ignored until it is registered again.
        listenersByEvent.remove(dataSource);
    }

    public synchronized boolean hasEvent(final ApiEndpoint dataSource){
        return listenersByEvent.containsKey(dataSource);
    }

    public synchronized void addListener(final ApiEndpoint dataSource, final AnalyticsCallback listener){
        // A listener for an unregistered endpoint is dropped without notice.
        if (listenersByEvent.containsKey(dataSource)) listenersByEvent.get(dataSource).add(listener);
    }

}
