// Stand-in for Pogamut's IPathExecutorState: a state of the path executor, as its flag tells it.
package cz.cuni.amis.pogamut.base.agent.navigation;

public interface IPathExecutorState {

    PathExecutorState getState();
}
