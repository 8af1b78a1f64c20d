// Stand-in for Pogamut's IComponentBus: the agent's event bus, where components post events for each other.
package cz.cuni.amis.pogamut.base.component.bus;

public interface IComponentBus {

    <E> void addEventListener(Class<E> eventClass, IComponentEventListener<? super E> listener);

    void removeEventListener(Class<?> eventClass, IComponentEventListener<?> listener);

    void event(IComponentEvent<?> event);
}
