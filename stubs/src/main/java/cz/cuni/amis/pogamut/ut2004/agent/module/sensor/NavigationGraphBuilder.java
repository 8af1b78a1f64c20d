// Stand-in for Pogamut's NavigationGraphBuilder: edits the bot's nav-point graph.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class NavigationGraphBuilder {

    protected final UT2004Bot bot;

    public NavigationGraphBuilder(UT2004Bot bot) {
        this.bot = bot;
    }
}
