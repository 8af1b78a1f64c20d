// Stand-in for Pogamut's IComponentEvent: an event a component posts on the agent's event bus.
package cz.cuni.amis.pogamut.base.component.bus;

import cz.cuni.amis.pogamut.base.component.IComponent;

public interface IComponentEvent<SOURCE extends IComponent> {

    SOURCE getSource();
}
