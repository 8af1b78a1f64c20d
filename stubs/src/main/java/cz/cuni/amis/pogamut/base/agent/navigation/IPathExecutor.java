// Stand-in for Pogamut's IPathExecutor: follows a computed path, reporting its progress through a state flag.
package cz.cuni.amis.pogamut.base.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.utils.flag.Flag;

import java.util.List;

public interface IPathExecutor<PATH_ELEMENT> {

    void followPath(IPathFuture<? extends PATH_ELEMENT> path);

    void extendPath(List<? extends PATH_ELEMENT> morePath);

    Flag<IPathExecutorState> getState();

    List<PATH_ELEMENT> getPath();

    PATH_ELEMENT getPathElement();

    int getPathElementIndex();

    void stop();

    boolean isExecuting();

    boolean isTargetReached();

    boolean isStuck();

    boolean isPathUnavailable();

    void setFocus(ILocated focus);

    void addStuckDetector(IStuckDetector stuckDetector);
}
