// Stand-in for Pogamut's PlayerKilled event: another player died.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class PlayerKilled {

    protected final UnrealId id;
    protected final UnrealId killer;

    public PlayerKilled(UnrealId id, UnrealId killer) {
        this.id = id;
        this.killer = killer;
    }

    /** The killed player. */
    public UnrealId getId() {
        return id;
    }

    /** Who killed it, or null. */
    public UnrealId getKiller() {
        return killer;
    }
}
