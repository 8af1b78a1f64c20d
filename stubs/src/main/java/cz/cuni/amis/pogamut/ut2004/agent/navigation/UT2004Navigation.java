// Stand-in for Pogamut's UT2004Navigation: plans a path with the planner and follows it with the path executor;
// once the remaining distance falls under getExtendPathThreshold(), or at the target, it goes on to the
// continue-to target without stopping.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.utils.flag.Flag;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.List;

public class UT2004Navigation implements IUT2004Navigation {

    protected final UT2004Bot bot;
    protected final IUT2004PathExecutor<ILocated> pathExecutor;
    protected final IPathPlanner<ILocated> pathPlanner;
    protected final Flag<NavigationState> state = new Flag<NavigationState>(NavigationState.INSTANTIATED);
    protected ILocated currentTarget;
    protected ILocated continueTo;

    public UT2004Navigation(UT2004Bot bot, IUT2004PathExecutor<ILocated> pathExecutor, IPathPlanner<ILocated> pathPlanner) {
        this.bot = bot;
        this.pathExecutor = pathExecutor;
        this.pathPlanner = pathPlanner;
        pathExecutor.getState().addListener(new FlagListener<IPathExecutorState>() {
            @Override
            public void flagChanged(IPathExecutorState changedValue) {
                executorStateChanged(changedValue);
            }
        });
        bot.getWorldView().addEventListener(EndMessage.class, new IWorldEventListener<EndMessage>() {
            @Override
            public void notify(EndMessage event) {
                extendPathIfNear();
            }
        });
        bot.getWorldView().addEventListener(BotKilled.class, new IWorldEventListener<BotKilled>() {
            @Override
            public void notify(BotKilled event) {
                stopNavigation();
            }
        });
    }

    /** Remaining distance under which the path is extended to the continue-to target. */
    protected double getExtendPathThreshold() {
        // The threshold of 0 in this stub means extendPathIfNear never extends the path early,
        // because the remaining distance is never below 0, so the bot goes on to the continue-to
        // target only once the executor reports TARGET_REACHED; Pogamut's navigation extends the
        // path while the bot is still short of its target.
        return 0;
    }

    protected void executorStateChanged(IPathExecutorState changedValue) {
        if (currentTarget == null) return;
        switch (changedValue.getState()) {
            case TARGET_REACHED:
                if (continueTo != null) {
                    ILocated next = continueTo;
                    continueTo = null;
                    currentTarget = null;
                    bot.getWorld().print(bot.getName() + " continues to " + next);
                    navigate(next);
                } else {
                    currentTarget = null;
                    state.setFlag(NavigationState.TARGET_REACHED);
                }
                break;
            case STUCK:
                currentTarget = null;
                continueTo = null;
                state.setFlag(NavigationState.STUCK);
                break;
            case PATH_COMPUTATION_FAILED:
                currentTarget = null;
                continueTo = null;
                state.setFlag(NavigationState.PATH_COMPUTATION_FAILED);
                break;
            default:
                break;
        }
    }

    protected void extendPathIfNear() {
        if (!isNavigating() || continueTo == null || pathExecutor.getPath() == null
                || getRemainingDistance() >= getExtendPathThreshold()) return;
        IPathFuture<ILocated> more = pathPlanner.computePath(currentTarget, continueTo);
        List<ILocated> path = more.get();
        if (path == null) return;
        bot.getWorld().print(bot.getName() + " continues to " + continueTo);
        pathExecutor.extendPath(path.subList(1, path.size()));
        currentTarget = continueTo;
        continueTo = null;
    }

    @Override
    public void navigate(ILocated target) {
        if (target == null) return;
        if (isNavigating() && currentTarget != null && currentTarget.getLocation().equals(target.getLocation())) return;
        currentTarget = target;
        continueTo = null;
        state.setFlag(NavigationState.NAVIGATING);
        pathExecutor.followPath(pathPlanner.computePath(bot.getLocation(), target));
    }

    @Override
    public void stopNavigation() {
        currentTarget = null;
        continueTo = null;
        pathExecutor.stop();
        state.setFlag(NavigationState.STOPPED);
    }

    @Override
    public boolean isNavigating() {
        return currentTarget != null && pathExecutor.isExecuting();
    }

    @Override
    public void setFocus(ILocated focus) {
        pathExecutor.setFocus(focus);
    }

    @Override
    public ILocated getContinueTo() {
        return continueTo;
    }

    @Override
    public void setContinueTo(ILocated target) {
        this.continueTo = target;
    }

    @Override
    public double getRemainingDistance() {
        List<ILocated> path = pathExecutor.getPath();
        if (!isNavigating() || path == null) return 0;
        int i = pathExecutor.getPathElementIndex();
        double distance = 0;
        Location at = bot.getLocation();
        for (; i < path.size(); i++) {
            distance += at.getDistance(path.get(i).getLocation());
            at = path.get(i).getLocation();
        }
        return distance;
    }

    @Override
    public Flag<NavigationState> getState() {
        return state;
    }
}
