// Stand-in for Pogamut's Senses: what the bot feels and hears (damage, noise).
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearNoise;

public class Senses {

    /** Seconds after a hit during which the bot counts as being damaged. */
    protected static final double BEING_DAMAGED_TIME = 1;

    protected final UT2004Bot bot;
    /** Game time of the last hit. */
    protected double lastDamage = Double.NEGATIVE_INFINITY;
    /** The last noise heard, or null. */
    protected HearNoise lastNoise;

    public Senses(UT2004Bot bot) {
        this.bot = bot;
        bot.getWorldView().addEventListener(BotDamaged.class, new IWorldEventListener<BotDamaged>() {
            @Override
            public void notify(BotDamaged event) {
                lastDamage = Senses.this.bot.getWorld().getTime();
            }
        });
        bot.getWorldView().addEventListener(HearNoise.class, new IWorldEventListener<HearNoise>() {
            @Override
            public void notify(HearNoise event) {
                lastNoise = event;
            }
        });
    }

    /** Whether the bot took damage within the last second. */
    public boolean isBeingDamaged() {
        return bot.getWorld().getTime() - lastDamage < BEING_DAMAGED_TIME;
    }

    /** The rotation towards the last noise heard, or null. */
    public Rotation getNoiseRotation() {
        return lastNoise == null ? null : lastNoise.getRotation();
    }

    /** What made the last noise heard, or null. */
    public UnrealId getNoiseSource() {
        return lastNoise == null ? null : lastNoise.getSource();
    }
}
