// Stand-in for Pogamut's ComponentBus: the agent's event bus; an event reaches, at once, the listeners of its
// class and of its superclasses.
package cz.cuni.amis.pogamut.base.component.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentBus implements IComponentBus {

    private final Map<Class<?>, List<IComponentEventListener<?>>> listeners = new LinkedHashMap<Class<?>, List<IComponentEventListener<?>>>();

    @Override
    public <E> void addEventListener(Class<E> eventClass, IComponentEventListener<? super E> listener) {
        listeners.computeIfAbsent(eventClass, k -> new ArrayList<IComponentEventListener<?>>()).add(listener);
    }

    @Override
    public void removeEventListener(Class<?> eventClass, IComponentEventListener<?> listener) {
        List<IComponentEventListener<?>> list = listeners.get(eventClass);
        if (list != null) list.remove(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void event(IComponentEvent<?> event) {
        for (Map.Entry<Class<?>, List<IComponentEventListener<?>>> e : new ArrayList<>(listeners.entrySet())) {
            if (!e.getKey().isInstance(event)) continue;
            // An event posted from inside a listener is dispatched at once, nested within this
            // loop, unlike Pogamut's ComponentBus, which queues it until the current event
            // finishes.
            for (IComponentEventListener l : new ArrayList<>(e.getValue())) {
                l.notify(event);
            }
        }
    }
}
