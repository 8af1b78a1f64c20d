// Stand-in for Pogamut's HearPickup event: the bot heard an item being picked up.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class HearPickup {

    protected final UnrealId source;

    public HearPickup(UnrealId source) {
        this.source = source;
    }

    /** The id of the item picked up. */
    public UnrealId getSource() {
        return source;
    }
}
