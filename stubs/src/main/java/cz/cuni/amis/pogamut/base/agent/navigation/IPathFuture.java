// Stand-in for Pogamut's IPathFuture: the result of a path computation, null when no path was found.
package cz.cuni.amis.pogamut.base.agent.navigation;

import java.util.List;

public interface IPathFuture<PATH_ELEMENT> {

    /** The path, or null when none exists. */
    List<PATH_ELEMENT> get();

    boolean isDone();

    PATH_ELEMENT getPathTo();
}
