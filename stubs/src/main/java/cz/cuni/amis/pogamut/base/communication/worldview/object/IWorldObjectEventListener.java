// Stand-in for Pogamut's IWorldObjectEventListener: hears the events of the world objects of one class.
package cz.cuni.amis.pogamut.base.communication.worldview.object;

public interface IWorldObjectEventListener<T, EVENT> {

    void notify(EVENT event);
}
