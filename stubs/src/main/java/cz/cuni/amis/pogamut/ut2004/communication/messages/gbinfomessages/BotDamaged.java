// Stand-in for Pogamut's BotDamaged event: the bot took damage.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class BotDamaged {

    protected final UnrealId instigator;

    public BotDamaged(UnrealId instigator) {
        this.instigator = instigator;
    }

    /** Whether the world (a fall, lava), not a player, did the damage. */
    public boolean isCausedByWorld() {
        return instigator == null;
    }
}
