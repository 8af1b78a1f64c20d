// Stand-in for Pogamut's PlayerDamaged event: the bot hurt another player.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class PlayerDamaged {

    protected final UnrealId id;
    protected final int damage;
    protected final String damageType;

    public PlayerDamaged(UnrealId id, int damage, String damageType) {
        this.id = id;
        this.damage = damage;
        this.damageType = damageType;
    }

    /** The id of the player hurt. */
    public UnrealId getId() {
        return id;
    }

    public int getDamage() {
        return damage;
    }

    /** The UT class of the damage, e.g. XWeapons.DamTypeLinkPlasma. */
    public String getDamageType() {
        return damageType;
    }
}
