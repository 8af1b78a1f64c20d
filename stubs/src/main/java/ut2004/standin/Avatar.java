// Part of the game-server stand-in (not Pogamut, not UT2004): one body in the stand-in world, a bot or a
// player of the map, with its health, armour, inventory and the commands it is carrying out.
package ut2004.standin;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Avatar {

    public final UnrealId id;
    public String name;
    public int team;
    public final boolean bot;

    public Location location;
    public Rotation rotation = new Rotation(0, 0, 0);
    public Velocity velocity = new Velocity(0, 0, 0);
    public boolean alive = true;
    public double respawnAt;

    public double health = 100;
    public double armor = 0;
    public double adrenaline = 0;
    public double uDamageUntil = -1;
    /** Weapons held, with their ammo. */
    public final Map<ItemType, Integer> weapons = new LinkedHashMap<ItemType, Integer>();
    public ItemType weapon;

    // what it is doing
    public Location moveTarget;
    public Location focus;
    public UnrealId focusTarget;
    public boolean shooting;
    public boolean primaryFire = true;
    public UnrealId shootTarget;
    public Location shootLocation;
    public boolean moved;
    /** Game time of its last jump or dodge: the body is in the air for two ticks after it, -1: never. */
    public double airborneSince = -1;
    public boolean crouched;
    double ammoCredit;

    // a player of the map
    public final List<Location> route = new ArrayList<Location>();
    public int routeIndex;
    public double speed = 440;
    public double accuracy = 0.3;

    public int kills;
    public int deaths;

    /** Events for a bot, delivered at its next tick. */
    public final List<Object> events = new ArrayList<Object>();

    public Avatar(UnrealId id, String name, int team, boolean bot) {
        this.id = id;
        this.name = name;
        this.team = team;
        this.bot = bot;
    }

    /** Back to a fresh body: full health, no armour, the shield gun and the assault rifle. */
    public void resetInventory() {
        health = 100;
        armor = 0;
        adrenaline = 0;
        uDamageUntil = -1;
        weapons.clear();
        weapons.put(UT2004ItemType.SHIELD_GUN, ItemFacts.getWeapon(UT2004ItemType.SHIELD_GUN).initialAmmo);
        weapons.put(UT2004ItemType.ASSAULT_RIFLE, ItemFacts.getWeapon(UT2004ItemType.ASSAULT_RIFLE).initialAmmo);
        weapon = UT2004ItemType.ASSAULT_RIFLE;
        shooting = false;
        moveTarget = null;
        focus = null;
        focusTarget = null;
    }

    public int getAmmo(ItemType weaponType) {
        Integer ammo = weapons.get(weaponType);
        return ammo == null ? 0 : ammo;
    }

    public boolean hasUDamage(double time) {
        return uDamageUntil > time;
    }

    @Override
    public String toString() {
        return name;
    }
}
