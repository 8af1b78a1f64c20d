// Stand-in for Pogamut's IComponent: a part of an agent.
package cz.cuni.amis.pogamut.base.component;

public interface IComponent {
}
