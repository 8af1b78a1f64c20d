// Stand-in for Pogamut's UT2004DistanceStuckDetector: stuck when the bot has come no nearer to its target for
// a few seconds.
package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class UT2004DistanceStuckDetector implements IStuckDetector {

    /** Seconds the bot may go without coming nearer. */
    protected static final double TIMEOUT = 5;

    protected final UT2004Bot bot;
    protected ILocated target;
    protected double bestDistance;
    protected double bestTime;

    public UT2004DistanceStuckDetector(UT2004Bot bot) {
        this.bot = bot;
    }

    @Override
    public void reset(ILocated target) {
        this.target = target;
        bestDistance = Double.POSITIVE_INFINITY;
        bestTime = bot.getWorld().getTime();
    }

    @Override
    public boolean isStuck() {
        if (target == null) return false;
        double now = bot.getWorld().getTime();
        double d = bot.getLocation().getDistance(target.getLocation());
        if (d < bestDistance - 10) {
            bestDistance = d;
            bestTime = now;
            return false;
        }
        return now - bestTime >= TIMEOUT;
    }
}
