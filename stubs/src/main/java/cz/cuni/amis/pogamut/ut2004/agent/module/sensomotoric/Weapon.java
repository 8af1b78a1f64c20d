// Stand-in for Pogamut's Weapon: a weapon the bot holds, with its ammo.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

public class Weapon {

    protected final ItemType type;
    protected final int ammo;

    public Weapon(ItemType type, int ammo) {
        this.type = type;
        this.ammo = ammo;
    }

    public ItemType getType() {
        return type;
    }

    public int getAmmo() {
        return ammo;
    }

    @Override
    public String toString() {
        return "Weapon[" + type + ", " + ammo + "]";
    }
}
