// Stand-in for Pogamut's PlayerKilled event: another player died.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class PlayerKilled {

    protected final UnrealId id;
    protected final UnrealId killer;
    protected final String damageType;

    public PlayerKilled(UnrealId id, UnrealId killer, String damageType) {
        this.id = id;
        this.killer = killer;
        this.damageType = damageType;
    }

    /** The killed player. */
    public UnrealId getId() {
        return id;
    }

    /** Who killed it, or null. */
    public UnrealId getKiller() {
        return killer;
    }

    public String getDamageType() {
        return damageType;
    }
}
