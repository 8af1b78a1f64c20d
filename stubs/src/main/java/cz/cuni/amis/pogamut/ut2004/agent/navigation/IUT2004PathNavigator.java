// Stand-in for Pogamut's IUT2004PathNavigator: walks the bot along the path its executor holds, one step a tick,
// telling the executor when it moves on to another element, reaches the end, or cannot go on.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

public interface IUT2004PathNavigator<PATH_ELEMENT extends ILocated> {

    void setExecutor(UT2004PathExecutor<PATH_ELEMENT> executor);

    /** A new path starts: forget the old one. */
    void reset();

    /** One step along the executor's path, facing the focus (null: where it runs). */
    void navigate(ILocated focus);
}
