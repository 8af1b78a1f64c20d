// Stand-in for Pogamut's Visibility: which places can see each other.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

public class Visibility {

    protected final UT2004Bot bot;

    public Visibility(UT2004Bot bot) {
        this.bot = bot;
    }

    /** Whether one nav point can be seen from the other (no wall between, within sight). */
    public boolean isVisible(NavPoint from, NavPoint to) {
        return bot.getWorld().canSee(from.getLocation(), to.getLocation());
    }
}
