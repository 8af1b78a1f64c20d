// Stand-in for Pogamut's IUT2004Navigation: "go there" on top of the path planner and the path executor,
// with a place to continue to once the current target is near.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.utils.flag.Flag;

public interface IUT2004Navigation {

    /** Heads for the target; called again with the same target it just goes on. */
    void navigate(ILocated target);

    void stopNavigation();

    boolean isNavigating();

    void setFocus(ILocated focus);

    ILocated getContinueTo();

    /** Where to go on to from the current target, without stopping. */
    void setContinueTo(ILocated target);

    /** Path distance left to the current target; 0 when not navigating. */
    double getRemainingDistance();

    Flag<NavigationState> getState();
}
