// Stand-in for Pogamut's IStuckDetector: tells the path executor that the bot does not get on.
package cz.cuni.amis.pogamut.base.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

public interface IStuckDetector {

    /** Starts watching afresh, towards the given target (may be null). */
    void reset(ILocated target);

    /** Checked once a tick while a path is followed. */
    boolean isStuck();
}
