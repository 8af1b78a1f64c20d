// Stand-in for Pogamut's IVisionWorldView: the bot's view of the world's objects and events.
package cz.cuni.amis.pogamut.base3d.worldview;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base.component.bus.IComponentBus;

import java.util.Map;

public interface IVisionWorldView {

    /** All known objects of the class, by id. */
    <T> Map<WorldObjectId, T> getAll(Class<T> type);

    /** The known objects of the class that the bot sees now, by id. */
    <T> Map<WorldObjectId, T> getAllVisible(Class<T> type);

    IWorldObject get(WorldObjectId id);

    <T> void addEventListener(Class<T> eventClass, IWorldEventListener<? super T> listener);

    void removeEventListener(Class<?> eventClass, IWorldEventListener<?> listener);

    /** Listens to events of the given class (e.g. WorldObjectUpdatedEvent) about objects of the given class. */
    <T> void addObjectListener(Class<T> objectClass, Class<?> eventClass, IWorldObjectEventListener<T, ?> listener);

    void removeObjectListener(Class<?> objectClass, Class<?> eventClass, IWorldObjectEventListener<?, ?> listener);

    /** The agent's event bus, where its components post events for each other. */
    IComponentBus getEventBus();
}
