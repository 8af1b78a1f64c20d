// Stand-in for Pogamut's Item message: a pickup the bot knows of, kept up to date in its world view.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

public class Item implements IWorldObject, ILocated {

    protected final UnrealId id;
    protected final ItemType type;
    protected final NavPoint navPoint;
    protected Location location;
    protected int amount;
    protected boolean visible;
    protected boolean dropped;
    protected double missingSince = -1;

    public Item(UnrealId id, ItemType type, NavPoint navPoint, Location location, int amount) {
        this.id = id;
        this.type = type;
        this.navPoint = navPoint;
        this.location = location;
        this.amount = amount;
    }

    @Override
    public UnrealId getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    public NavPoint getNavPoint() {
        return navPoint;
    }

    public UnrealId getNavPointId() {
        return navPoint == null ? null : navPoint.getId();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Game time since which the bot knows the item is taken, -1 while it believes it is there. */
    public double getMissingSince() {
        return missingSince;
    }

    public void setMissingSince(double missingSince) {
        this.missingSince = missingSince;
    }

    /**
     * This stub always gives false here, because nothing sets dropped. Pogamut reports true for an
     * item a player dropped.
     */
    public boolean isDropped() {
        return dropped;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Item[" + id + ", " + type + "]";
    }
}
