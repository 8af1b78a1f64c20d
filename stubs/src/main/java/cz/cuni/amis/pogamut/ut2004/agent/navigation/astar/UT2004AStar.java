// Stand-in for Pogamut's UT2004AStar: A* path search over the nav-point graph.
package cz.cuni.amis.pogamut.ut2004.agent.navigation.astar;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class UT2004AStar {

    protected final UT2004Bot bot;

    public UT2004AStar(UT2004Bot bot) {
        this.bot = bot;
    }
}
