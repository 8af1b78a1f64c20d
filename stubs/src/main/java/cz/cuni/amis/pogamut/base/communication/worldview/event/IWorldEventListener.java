// Stand-in for Pogamut's IWorldEventListener: told of each world event of the class it listens to.
package cz.cuni.amis.pogamut.base.communication.worldview.event;

public interface IWorldEventListener<EVENT> {

    void notify(EVENT event);
}
