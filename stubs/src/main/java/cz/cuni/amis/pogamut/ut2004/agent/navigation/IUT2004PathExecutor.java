// Stand-in for Pogamut's IUT2004PathExecutor: a path executor of a UT2004 bot.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutor;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

public interface IUT2004PathExecutor<PATH_ELEMENT extends ILocated> extends IPathExecutor<PATH_ELEMENT> {
}
