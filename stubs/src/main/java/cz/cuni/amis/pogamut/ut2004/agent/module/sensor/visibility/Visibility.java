// Stand-in for Pogamut's Visibility: which places can see each other.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.LinkedHashSet;
import java.util.Set;

public class Visibility {

    protected final UT2004Bot bot;

    public Visibility(UT2004Bot bot) {
        this.bot = bot;
    }

    /** Whether one nav point can be seen from the other (no wall between, within sight). */
    public boolean isVisible(NavPoint from, NavPoint to) {
        return bot.getWorld().canSee(from.getLocation(), to.getLocation());
    }

    /** The nav points that can be seen from the given one (itself included). */
    public Set<NavPoint> getVisibleNavPointsFrom(NavPoint from) {
        Set<NavPoint> result = new LinkedHashSet<NavPoint>();
        for (NavPoint to : bot.getWorldView().getAll(NavPoint.class).values()) {
            if (isVisible(from, to)) result.add(to);
        }
        return result;
    }
}
