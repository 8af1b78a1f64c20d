// Stand-in for Pogamut's WorldObjectUpdatedEvent: a world object appeared or changed in the bot's world view.
package cz.cuni.amis.pogamut.base.communication.worldview.object.event;

public class WorldObjectUpdatedEvent<T> {

    protected final T object;

    public WorldObjectUpdatedEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
