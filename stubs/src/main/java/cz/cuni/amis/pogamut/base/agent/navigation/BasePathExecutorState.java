// Stand-in for Pogamut's BasePathExecutorState: a plain path executor state.
package cz.cuni.amis.pogamut.base.agent.navigation;

public class BasePathExecutorState implements IPathExecutorState {

    private final PathExecutorState state;

    public BasePathExecutorState(PathExecutorState state) {
        this.state = state;
    }

    @Override
    public PathExecutorState getState() {
        return state;
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
