// Stand-in for Pogamut's WeaponPref: a weapon with the fire mode to use it in.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

public class WeaponPref {

    protected final ItemType weapon;
    protected final boolean primary;

    public WeaponPref(ItemType weapon, boolean primary) {
        this.weapon = weapon;
        this.primary = primary;
    }

    public ItemType getWeapon() {
        return weapon;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public String toString() {
        return weapon + (primary ? " (primary)" : " (secondary)");
    }
}
