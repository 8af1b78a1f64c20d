// Stand-in for Pogamut's PathExecutorState: the states a path executor goes through.
package cz.cuni.amis.pogamut.base.agent.navigation;

public enum PathExecutorState {
    INSTANTIATED, FOLLOW_PATH_CALLED, PATH_COMPUTED, PATH_COMPUTATION_FAILED, SWITCHED_TO_ANOTHER_PATH_ELEMENT,
    TARGET_REACHED, STUCK, STOPPED
}
