// Stand-in for Pogamut's NavigationGraphBuilder: edits the bot's nav-point graph.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.worldview.UT2004WorldView;

public class NavigationGraphBuilder {

    protected final UT2004Bot bot;

    public NavigationGraphBuilder(UT2004Bot bot) {
        this.bot = bot;
    }

    /** The world view whose nav-point graph this builder edits. */
    public UT2004WorldView getWorldView() {
        return bot.getWorldView();
    }

    public String getMapName() {
        return bot.getWorld().getMapName();
    }

    /** The nav point of that name on this map ("PathNode3" for "Map.PathNode3"), or of that whole id. */
    protected NavPoint getNavPoint(String name) {
        NavPoint np = (NavPoint) getWorldView().get(WorldObjectId.get(getMapName() + "." + name));
        if (np == null) np = (NavPoint) getWorldView().get(WorldObjectId.get(name));
        if (np == null) throw new IllegalArgumentException("No nav point " + name + " on " + getMapName());
        return np;
    }

    /** Removes the link from one nav point to the other (not the way back). */
    public void removeEdge(String from, String to) {
        NavPoint a = getNavPoint(from), b = getNavPoint(to);
        a.getOutgoingEdges().remove(b.getId());
        b.getIncomingEdges().remove(a.getId());
    }
}
