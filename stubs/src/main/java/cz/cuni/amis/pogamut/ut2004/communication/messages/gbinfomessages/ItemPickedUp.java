// Stand-in for Pogamut's ItemPickedUp event: the bot picked an item up.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class ItemPickedUp {

    protected final UnrealId id;

    public ItemPickedUp(UnrealId id) {
        this.id = id;
    }

    public UnrealId getId() {
        return id;
    }
}
