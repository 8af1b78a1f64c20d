// Stand-in for Pogamut's IncomingProjectile message: a projectile flying towards the bot, as the bot last saw it.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class IncomingProjectile implements IWorldObject, ILocated {

    protected final UnrealId id;
    protected final String type;
    protected final Location origin;
    protected Location location;
    protected Velocity velocity;
    protected boolean visible;
    protected long simTime;

    public IncomingProjectile(UnrealId id, String type, Location origin) {
        this.id = id;
        this.type = type;
        this.origin = origin;
    }

    /** Updates what the bot sees of this projectile; simTime is the game time of the sight in milliseconds. */
    public void update(Location location, Velocity velocity, boolean visible, long simTime) {
        this.location = location;
        this.velocity = velocity;
        this.visible = visible;
        this.simTime = simTime;
    }

    @Override
    public UnrealId getId() {
        return id;
    }

    /** The UT class of the projectile, e.g. XWeapons.RocketProj. */
    public String getType() {
        return type;
    }

    /** Where it was fired from, or null when unknown. */
    public Location getOrigin() {
        return origin;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public Velocity getVelocity() {
        return velocity;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Game time of the last sight, in milliseconds. */
    public long getSimTime() {
        return simTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IncomingProjectile && ((IncomingProjectile) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "IncomingProjectile[" + id + ", " + type + "]";
    }
}
