// Stand-in for Pogamut's Visibility: which places can see each other.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class Visibility {

    protected final UT2004Bot bot;

    public Visibility(UT2004Bot bot) {
        this.bot = bot;
    }
}
