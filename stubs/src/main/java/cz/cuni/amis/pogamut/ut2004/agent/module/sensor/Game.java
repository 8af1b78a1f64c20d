// Stand-in for Pogamut's Game: facts of the game being played (map, limits).
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class Game {

    protected final UT2004Bot bot;

    public Game(UT2004Bot bot) {
        this.bot = bot;
    }
}
