// Stand-in for Pogamut's UT2004PathExecutor: follows a path future with a navigator, once a tick (on EndMessage),
// and reports FOLLOW_PATH_CALLED, PATH_COMPUTED / PATH_COMPUTATION_FAILED, SWITCHED_TO_ANOTHER_PATH_ELEMENT,
// TARGET_REACHED, STUCK (from any stuck detector or the navigator) and STOPPED through its state flag.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.BasePathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator.LoqueNavigator;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.utils.flag.Flag;

import java.util.ArrayList;
import java.util.List;

public class UT2004PathExecutor<PATH_ELEMENT extends ILocated> implements IUT2004PathExecutor<PATH_ELEMENT> {

    protected final UT2004Bot bot;
    protected final IUT2004PathNavigator<PATH_ELEMENT> navigator;
    protected final Flag<IPathExecutorState> state = new Flag<IPathExecutorState>(new BasePathExecutorState(PathExecutorState.INSTANTIATED));
    protected final List<IStuckDetector> stuckDetectors = new ArrayList<IStuckDetector>();
    protected IPathFuture<? extends PATH_ELEMENT> pathFuture;
    protected List<PATH_ELEMENT> path;
    protected int pathElementIndex;
    protected ILocated focus;

    public UT2004PathExecutor(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, IUT2004PathNavigator<PATH_ELEMENT> navigator) {
        this.bot = bot;
        this.navigator = navigator == null ? new LoqueNavigator<PATH_ELEMENT>(bot, info, move, null) : navigator;
        this.navigator.setExecutor(this);
        bot.getWorldView().addEventListener(EndMessage.class, new IWorldEventListener<EndMessage>() {
            @Override
            public void notify(EndMessage event) {
                logic();
            }
        });
        bot.getWorldView().addEventListener(BotKilled.class, new IWorldEventListener<BotKilled>() {
            @Override
            public void notify(BotKilled event) {
                stop();
            }
        });
    }

    protected void switchState(PathExecutorState newState) {
        state.setFlag(new BasePathExecutorState(newState));
    }

    protected PathExecutorState current() {
        return state.getFlag().getState();
    }

    @Override
    public void followPath(IPathFuture<? extends PATH_ELEMENT> path) {
        this.pathFuture = path;
        this.path = null;
        this.pathElementIndex = 0;
        switchState(PathExecutorState.FOLLOW_PATH_CALLED);
    }

    @Override
    public void extendPath(List<? extends PATH_ELEMENT> morePath) {
        if (path == null) return;
        path.addAll(morePath);
    }

    /** One tick of following: takes the computed path, checks the stuck detectors, steps the navigator. */
    protected void logic() {
        if (!bot.getAvatar().alive) return;
        if (current() == PathExecutorState.FOLLOW_PATH_CALLED && path == null && pathFuture != null) {
            if (!pathFuture.isDone()) return;
            List<? extends PATH_ELEMENT> computed = pathFuture.get();
            if (computed == null || computed.isEmpty()) {
                bot.getWorld().print(bot.getName() + " finds no path to " + pathFuture.getPathTo());
                pathFuture = null;
                switchState(PathExecutorState.PATH_COMPUTATION_FAILED);
                return;
            }
            path = new ArrayList<PATH_ELEMENT>(computed);
            pathElementIndex = 0;
            navigator.reset();
            for (IStuckDetector d : stuckDetectors) d.reset(path.get(path.size() - 1));
            bot.getWorld().print(bot.getName() + " follows a path of " + path.size() + " points to " + path.get(path.size() - 1));
            switchState(PathExecutorState.PATH_COMPUTED);
            if (current() != PathExecutorState.PATH_COMPUTED) return;
        }
        if (!isExecuting() || path == null) return;
        for (IStuckDetector d : stuckDetectors) {
            if (d.isStuck()) {
                stuck();
                return;
            }
        }
        navigator.navigate(focus);
    }

    /** The navigator moved on to the element at this index. */
    public void switchToAnotherPathElement(int index) {
        pathElementIndex = index;
        switchState(PathExecutorState.SWITCHED_TO_ANOTHER_PATH_ELEMENT);
    }

    /** The navigator reached the last element. */
    public void targetReached() {
        bot.getWorld().print(bot.getName() + " reached its target " + path.get(path.size() - 1));
        bot.getAct().act(new Stop());
        switchState(PathExecutorState.TARGET_REACHED);
    }

    /** The bot does not get on. */
    public void stuck() {
        bot.getWorld().print(bot.getName() + " is stuck at " + bot.getLocation() + " on its way to " + getPathTo());
        bot.getAct().act(new Stop());
        switchState(PathExecutorState.STUCK);
    }

    protected Object getPathTo() {
        return path == null || path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public Flag<IPathExecutorState> getState() {
        return state;
    }

    @Override
    public List<PATH_ELEMENT> getPath() {
        return path;
    }

    @Override
    public PATH_ELEMENT getPathElement() {
        return path == null || pathElementIndex >= path.size() ? null : path.get(pathElementIndex);
    }

    @Override
    public int getPathElementIndex() {
        return pathElementIndex;
    }

    @Override
    public void stop() {
        if (!isExecuting()) return;
        bot.getAct().act(new Stop());
        switchState(PathExecutorState.STOPPED);
    }

    @Override
    public boolean isExecuting() {
        PathExecutorState s = current();
        return s == PathExecutorState.FOLLOW_PATH_CALLED || s == PathExecutorState.PATH_COMPUTED
                || s == PathExecutorState.SWITCHED_TO_ANOTHER_PATH_ELEMENT;
    }

    @Override
    public boolean isTargetReached() {
        return current() == PathExecutorState.TARGET_REACHED;
    }

    @Override
    public boolean isStuck() {
        return current() == PathExecutorState.STUCK;
    }

    @Override
    public boolean isPathUnavailable() {
        return current() == PathExecutorState.PATH_COMPUTATION_FAILED;
    }

    @Override
    public void setFocus(ILocated focus) {
        this.focus = focus;
    }

    @Override
    public void addStuckDetector(IStuckDetector stuckDetector) {
        stuckDetectors.add(stuckDetector);
    }
}
