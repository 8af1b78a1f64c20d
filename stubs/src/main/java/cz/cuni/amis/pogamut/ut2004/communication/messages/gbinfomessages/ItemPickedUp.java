// Stand-in for Pogamut's ItemPickedUp event: the bot picked an item up.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

public class ItemPickedUp {

    protected final UnrealId id;
    protected final ItemType type;
    protected final Location location;
    protected final int amount;

    public ItemPickedUp(UnrealId id, ItemType type, Location location, int amount) {
        this.id = id;
        this.type = type;
        this.location = location;
        this.amount = amount;
    }

    public UnrealId getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public int getAmount() {
        return amount;
    }
}
