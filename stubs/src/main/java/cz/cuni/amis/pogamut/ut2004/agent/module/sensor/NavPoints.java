// Stand-in for Pogamut's NavPoints: the nav points of the bot's world view.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

public class NavPoints {

    protected final UT2004Bot bot;

    public NavPoints(UT2004Bot bot) {
        this.bot = bot;
    }

    /** The nav point of that id, or null. */
    public NavPoint getNavPoint(WorldObjectId id) {
        return bot.getWorldView().getAll(NavPoint.class).get(id);
    }
}
