// Stand-in for Pogamut's basic path runner: a Move command towards the next element, facing the focus.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

public class UT2004PathRunner implements IUT2004PathRunner {

    protected final UT2004Bot bot;

    public UT2004PathRunner(UT2004Bot bot) {
        this.bot = bot;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean runToLocation(Location runningFrom, Location firstLocation, Location secondLocation, ILocated focus,
            NavPointNeighbourLink navPointLink, boolean reachable) {
        Move move = new Move().setFirstLocation(firstLocation).setSecondLocation(secondLocation);
        if (focus instanceof IWorldObject && ((IWorldObject) focus).getId() instanceof UnrealId) {
            move.setFocusTarget((UnrealId) ((IWorldObject) focus).getId());
        } else if (focus != null) {
            move.setFocusLocation(focus.getLocation());
        }
        bot.getAct().act(move);
        // This stub ignores runningFrom, the link and reachable, never jumps and always returns
        // true, so the navigator never reports stuck through it; Pogamut's runner uses them for
        // jumps and returns false when it gives up.
        return true;
    }
}
