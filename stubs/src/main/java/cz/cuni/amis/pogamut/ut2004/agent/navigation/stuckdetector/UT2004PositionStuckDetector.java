// Stand-in for Pogamut's UT2004PositionStuckDetector: stuck when, over the last few seconds, the bot has stayed
// within a small area.
package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.ArrayDeque;
import java.util.Deque;

public class UT2004PositionStuckDetector implements IStuckDetector {

    /** Ticks of history (4 s). */
    protected static final int HISTORY = 16;
    /** The area the bot must leave within the history, in UT units. */
    protected static final double MIN_DIAMETER = 100;

    protected final UT2004Bot bot;
    protected final Deque<Location> history = new ArrayDeque<Location>();

    public UT2004PositionStuckDetector(UT2004Bot bot) {
        this.bot = bot;
    }

    @Override
    public void reset(ILocated target) {
        history.clear();
    }

    @Override
    public boolean isStuck() {
        history.addLast(bot.getLocation());
        if (history.size() > HISTORY) history.removeFirst();
        if (history.size() < HISTORY) return false;
        for (Location a : history) {
            for (Location b : history) {
                if (a.getDistance(b) > MIN_DIAMETER) return false;
            }
        }
        return true;
    }
}
