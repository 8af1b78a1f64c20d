// Stand-in for Pogamut's NavigationState: the states of the navigation facade.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

public enum NavigationState {
    INSTANTIATED, NAVIGATING, TARGET_REACHED, STUCK, PATH_COMPUTATION_FAILED, STOPPED
}
