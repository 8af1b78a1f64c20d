// Stand-in for Pogamut's LoqueNavigator: steps along the executor's path, switching to the next element once
// the bot is within reach of the current one, and drives a path runner towards it.
package cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathRunner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathRunner;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import java.util.List;
import java.util.logging.Logger;

public class LoqueNavigator<PATH_ELEMENT extends ILocated> implements IUT2004PathNavigator<PATH_ELEMENT> {

    /** How near the bot gets to an element to count it reached. */
    public static final double REACHED_RADIUS = 50;

    protected final UT2004Bot bot;
    protected final AgentInfo info;
    protected final IUT2004PathRunner runner;
    protected UT2004PathExecutor<PATH_ELEMENT> executor;
    protected Location runningFrom;

    public LoqueNavigator(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, IUT2004PathRunner runner, Logger log) {
        this.bot = bot;
        this.info = info;
        this.runner = runner;
    }

    public LoqueNavigator(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, Logger log) {
        this(bot, info, move, new UT2004PathRunner(bot), log);
    }

    @Override
    public void setExecutor(UT2004PathExecutor<PATH_ELEMENT> executor) {
        this.executor = executor;
    }

    @Override
    public void reset() {
        runningFrom = null;
        runner.reset();
    }

    @Override
    public void navigate(ILocated focus) {
        List<PATH_ELEMENT> path = executor.getPath();
        int i = executor.getPathElementIndex();
        if (runningFrom == null) {
            runningFrom = info.getLocation();
            // already on the way from the first element to the second: do not turn back
            if (i == 0 && path.size() > 1) {
                Location first = path.get(0).getLocation(), second = path.get(1).getLocation();
                if (runningFrom.getDistance(second) < first.getDistance(second) && runningFrom.getDistance(first)
                        + runningFrom.getDistance(second) < first.getDistance(second) + REACHED_RADIUS) {
                    executor.switchToAnotherPathElement(++i);
                }
            }
        }
        while (i < path.size() && info.getLocation().getDistance(path.get(i).getLocation()) < REACHED_RADIUS) {
            if (i == path.size() - 1) {
                executor.targetReached();
                return;
            }
            runningFrom = path.get(i).getLocation();
            i++;
            executor.switchToAnotherPathElement(i);
            runner.reset();
        }
        PATH_ELEMENT current = path.get(i);
        Location second = i + 1 < path.size() ? path.get(i + 1).getLocation() : null;
        // the runner always gets a focus: with none set, the element it runs to
        if (!runner.runToLocation(runningFrom, current.getLocation(), second, focus == null ? current : focus, link(path, i), true)) {
            executor.stuck();
        }
    }

    /** The link the bot runs along to element i, or null when either end is no nav point. */
    protected NavPointNeighbourLink link(List<PATH_ELEMENT> path, int i) {
        if (i == 0 || !(path.get(i - 1) instanceof NavPoint) || !(path.get(i) instanceof NavPoint)) return null;
        return ((NavPoint) path.get(i - 1)).getOutgoingEdges().get(((NavPoint) path.get(i)).getId());
    }
}
