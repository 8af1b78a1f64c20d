// Stand-in for Pogamut's NavPoint message: a node of the navigation graph, kept up to date in the bot's world view.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavPoint implements IWorldObject, ILocated {

    protected final UnrealId id;
    protected Location location;
    protected boolean visible;
    protected Item itemInstance;
    protected boolean liftCenter;
    protected UnrealId mover;
    protected boolean invSpot;
    protected final Map<UnrealId, NavPointNeighbourLink> outgoingEdges = new LinkedHashMap<UnrealId, NavPointNeighbourLink>();
    protected final Map<UnrealId, NavPointNeighbourLink> incomingEdges = new LinkedHashMap<UnrealId, NavPointNeighbourLink>();

    public NavPoint(UnrealId id, Location location) {
        this.id = id;
        this.location = location;
    }

    @Override
    public UnrealId getId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Item getItemInstance() {
        return itemInstance;
    }

    public void setItemInstance(Item item) {
        this.itemInstance = item;
        this.invSpot = item != null;
    }

    /** Whether the item of this spot was there when the bot last saw the spot (or knew it taken). */
    public boolean isItemSpawned() {
        // Derived here from the item's missingSince; in Pogamut the server reports this flag
        // itself.
        return itemInstance != null && itemInstance.getMissingSince() < 0;
    }

    public boolean isInvSpot() {
        return invSpot;
    }

    /** The type of the item that spawns here, or null. */
    public ItemType getItemClass() {
        return itemInstance == null ? null : itemInstance.getType();
    }

    /** The id of the mover (lift) of a lift center, null for other nav points. */
    public UnrealId getMover() {
        return mover;
    }

    public void setMover(UnrealId mover) {
        this.mover = mover;
    }

    public boolean isLiftCenter() {
        return liftCenter;
    }

    public void setLiftCenter(boolean liftCenter) {
        this.liftCenter = liftCenter;
    }

    /** Links leading from here, by the id of the nav point they lead to. */
    public Map<UnrealId, NavPointNeighbourLink> getOutgoingEdges() {
        return outgoingEdges;
    }

    /** Links leading here, by the id of the nav point they come from. */
    public Map<UnrealId, NavPointNeighbourLink> getIncomingEdges() {
        return incomingEdges;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NavPoint && ((NavPoint) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "NavPoint[" + id + "]";
    }
}
