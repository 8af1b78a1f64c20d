// Stand-in for Pogamut's BotDamaged event: the bot took damage.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class BotDamaged {

    protected final int damage;
    protected final UnrealId instigator;
    protected final String weaponName;

    public BotDamaged(int damage, UnrealId instigator, String weaponName) {
        this.damage = damage;
        this.instigator = instigator;
        this.weaponName = weaponName;
    }

    public int getDamage() {
        return damage;
    }

    /** Whether the world (a fall, lava), not a player, did the damage. */
    public boolean isCausedByWorld() {
        return instigator == null;
    }
}
