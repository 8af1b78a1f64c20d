// Stand-in for Pogamut's BotKilled event: the bot died.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class BotKilled {

    protected final UnrealId killer;
    protected final String damageType;

    public BotKilled(UnrealId killer, String damageType) {
        this.killer = killer;
        this.damageType = damageType;
    }

    public UnrealId getKiller() {
        return killer;
    }

    public String getDamageType() {
        return damageType;
    }
}
