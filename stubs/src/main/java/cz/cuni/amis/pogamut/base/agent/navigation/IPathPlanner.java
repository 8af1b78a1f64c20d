// Stand-in for Pogamut's IPathPlanner: computes a path between two places.
package cz.cuni.amis.pogamut.base.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

public interface IPathPlanner<PATH_ELEMENT> {

    IPathFuture<PATH_ELEMENT> computePath(ILocated from, ILocated to);
}
