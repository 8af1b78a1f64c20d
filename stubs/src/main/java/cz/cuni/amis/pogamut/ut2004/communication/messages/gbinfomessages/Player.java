// Stand-in for Pogamut's Player message: another player as the bot last saw it.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/**
 * Only position, motion, weapon and firing are kept. Pogamut's Player also reports things such as
 * crouching and emotes.
 */
public class Player implements IWorldObject, ILocated {

    protected final UnrealId id;
    protected final String name;
    protected int team;
    protected Location location;
    protected Velocity velocity = new Velocity(0, 0, 0);
    protected Rotation rotation = new Rotation(0, 0, 0);
    protected String weapon;
    protected int firing;
    protected boolean visible;

    public Player(UnrealId id, String name, int team) {
        this.id = id;
        this.name = name;
        this.team = team;
    }

    /** Updates what the bot sees of this player. */
    public void update(Location location, Velocity velocity, Rotation rotation, String weapon, int firing, boolean visible) {
        this.location = location;
        this.velocity = velocity;
        this.rotation = rotation;
        this.weapon = weapon;
        this.firing = firing;
        this.visible = visible;
    }

    @Override
    public UnrealId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTeam() {
        return team;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public Velocity getVelocity() {
        return velocity;
    }

    public Rotation getRotation() {
        return rotation;
    }

    /** The UT class name of the weapon it holds. */
    public String getWeapon() {
        return weapon;
    }

    /** 0: not firing, 1: primary, 2: secondary. */
    public int getFiring() {
        return firing;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Player && ((Player) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Player[" + name + "]";
    }
}
