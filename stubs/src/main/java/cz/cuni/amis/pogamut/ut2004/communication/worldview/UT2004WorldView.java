// Stand-in for Pogamut's UT2004WorldView: holds the objects the stand-in server reports to one bot and hands
// each event to the listeners of its class (and of its superclasses).
package cz.cuni.amis.pogamut.ut2004.communication.worldview;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.base.component.bus.ComponentBus;
import cz.cuni.amis.pogamut.base.component.bus.IComponentBus;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UT2004WorldView implements IVisionWorldView {

    private final Map<WorldObjectId, IWorldObject> objects = new LinkedHashMap<WorldObjectId, IWorldObject>();
    private final Map<Class<?>, List<IWorldEventListener<?>>> eventListeners = new LinkedHashMap<Class<?>, List<IWorldEventListener<?>>>();
    /** Object listeners: each entry holds the object class, the event class and the listener. */
    private final List<Object[]> objectListeners = new ArrayList<Object[]>();
    private final IComponentBus eventBus = new ComponentBus();
    /** The objects of each class asked for by getAll, kept up to date as objects come and go (live views). */
    private final Map<Class<?>, Map<WorldObjectId, Object>> byType = new LinkedHashMap<Class<?>, Map<WorldObjectId, Object>>();

    public void add(IWorldObject object) {
        objects.put(object.getId(), object);
        for (Map.Entry<Class<?>, Map<WorldObjectId, Object>> e : byType.entrySet()) {
            if (e.getKey().isInstance(object)) e.getValue().put(object.getId(), object);
            else e.getValue().remove(object.getId());
        }
    }

    /** An object appeared or changed: it is kept and its object listeners get a WorldObjectUpdatedEvent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void update(IWorldObject object) {
        add(object);
        WorldObjectUpdatedEvent<IWorldObject> event = new WorldObjectUpdatedEvent<IWorldObject>(object);
        for (Object[] l : new ArrayList<Object[]>(objectListeners)) {
            if (((Class<?>) l[0]).isInstance(object) && ((Class<?>) l[1]).isInstance(event)) {
                ((IWorldObjectEventListener) l[2]).notify(event);
            }
        }
    }

    public void remove(WorldObjectId id) {
        objects.remove(id);
        for (Map<WorldObjectId, Object> known : byType.values()) known.remove(id);
    }

    /** The objects of the class, as a live read-only view: an object added later shows in it at once. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Map<WorldObjectId, T> getAll(Class<T> type) {
        Map<WorldObjectId, Object> known = byType.get(type);
        if (known == null) {
            known = new LinkedHashMap<WorldObjectId, Object>();
            for (IWorldObject o : objects.values()) {
                if (type.isInstance(o)) known.put(o.getId(), o);
            }
            byType.put(type, known);
        }
        return (Map<WorldObjectId, T>) Collections.unmodifiableMap(known);
    }

    @Override
    public <T> Map<WorldObjectId, T> getAllVisible(Class<T> type) {
        Map<WorldObjectId, T> result = new LinkedHashMap<WorldObjectId, T>(getAll(type));
        result.values().removeIf(o -> !isVisible(o));
        return result;
    }

    private static boolean isVisible(Object o) {
        try {
            Method m = o.getClass().getMethod("isVisible");
            return (Boolean) m.invoke(o);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Override
    public IWorldObject get(WorldObjectId id) {
        return objects.get(id);
    }

    @Override
    public <T> void addEventListener(Class<T> eventClass, IWorldEventListener<? super T> listener) {
        eventListeners.computeIfAbsent(eventClass, k -> new ArrayList<IWorldEventListener<?>>()).add(listener);
    }

    @Override
    public void removeEventListener(Class<?> eventClass, IWorldEventListener<?> listener) {
        List<IWorldEventListener<?>> list = eventListeners.get(eventClass);
        if (list != null) list.remove(listener);
    }

    @Override
    public <T> void addObjectListener(Class<T> objectClass, Class<?> eventClass, IWorldObjectEventListener<T, ?> listener) {
        objectListeners.add(new Object[] {objectClass, eventClass, listener});
    }

    @Override
    public void removeObjectListener(Class<?> objectClass, Class<?> eventClass, IWorldObjectEventListener<?, ?> listener) {
        objectListeners.removeIf(l -> l[0] == objectClass && l[1] == eventClass && l[2] == listener);
    }

    @Override
    public IComponentBus getEventBus() {
        return eventBus;
    }

    /** Hands the event to every listener of its class or of a superclass, in the order they were added. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void notify(Object event) {
        for (Map.Entry<Class<?>, List<IWorldEventListener<?>>> e : new ArrayList<>(eventListeners.entrySet())) {
            if (!e.getKey().isInstance(event)) continue;
            for (IWorldEventListener l : new ArrayList<>(e.getValue())) {
                l.notify(event);
            }
        }
    }
}
