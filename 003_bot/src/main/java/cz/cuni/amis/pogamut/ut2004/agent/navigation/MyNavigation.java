package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Navigation that extends the path to the continue-to target when the
 * remaining distance is under the threshold
 *
 */
public class MyNavigation extends UT2004Navigation {

    /**
     * Remaining distance when the path is extended to the continue-to target
     */
    public static final double EXTEND_PATH_THRESHOLD = 500;

    public MyNavigation(UT2004Bot bot, IUT2004PathExecutor<ILocated> pathExecutor, IPathPlanner<ILocated> pathPlanner) {
        super(bot, pathExecutor, pathPlanner);
    }

    @Override
    protected double getExtendPathThreshold() {
        return EXTEND_PATH_THRESHOLD;
    }
}
