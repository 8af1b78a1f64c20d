// Stand-in for Pogamut's UT2004TimeStuckDetector: stuck when the bot has not moved for a time (milliseconds of
// game time); the second time is for a bot that waits on purpose.
package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class UT2004TimeStuckDetector implements IStuckDetector {

    protected final UT2004Bot bot;
    protected final double timeoutMillis;
    protected final double waitingTimeoutMillis;
    protected Location lastLocation;
    protected double lastMoveTime;

    public UT2004TimeStuckDetector(UT2004Bot bot, double timeoutMillis, double waitingTimeoutMillis) {
        this.bot = bot;
        this.timeoutMillis = timeoutMillis;
        this.waitingTimeoutMillis = waitingTimeoutMillis;
    }

    @Override
    public void reset(ILocated target) {
        lastLocation = bot.getLocation();
        lastMoveTime = bot.getWorld().getTime();
    }

    @Override
    public boolean isStuck() {
        double now = bot.getWorld().getTime();
        if (lastLocation == null || bot.getLocation().getDistance(lastLocation) > 1) {
            lastLocation = bot.getLocation();
            lastMoveTime = now;
            return false;
        }
        return (now - lastMoveTime) * 1000 >= timeoutMillis;
    }
}
