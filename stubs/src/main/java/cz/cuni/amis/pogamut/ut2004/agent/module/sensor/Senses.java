// Stand-in for Pogamut's Senses: what the bot feels and hears (damage, noise).
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class Senses {

    protected final UT2004Bot bot;

    public Senses(UT2004Bot bot) {
        this.bot = bot;
    }
}
