// Stand-in for Pogamut's IComponentEventListener: hears events of one class on the event bus.
package cz.cuni.amis.pogamut.base.component.bus;

public interface IComponentEventListener<EVENT> {

    void notify(EVENT event);
}
