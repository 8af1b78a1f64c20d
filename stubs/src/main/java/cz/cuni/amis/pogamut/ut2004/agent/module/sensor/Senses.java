// Stand-in for Pogamut's Senses: what the bot feels and hears (damage, noise).
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;

public class Senses {

    /** Seconds after a hit during which the bot counts as being damaged. */
    protected static final double BEING_DAMAGED_TIME = 1;

    protected final UT2004Bot bot;
    /** Game time of the last hit. */
    protected double lastDamage = Double.NEGATIVE_INFINITY;

    public Senses(UT2004Bot bot) {
        this.bot = bot;
        bot.getWorldView().addEventListener(BotDamaged.class, new IWorldEventListener<BotDamaged>() {
            @Override
            public void notify(BotDamaged event) {
                lastDamage = Senses.this.bot.getWorld().getTime();
            }
        });
    }

    /** Whether the bot took damage within the last second. */
    public boolean isBeingDamaged() {
        return bot.getWorld().getTime() - lastDamage < BEING_DAMAGED_TIME;
    }
}
