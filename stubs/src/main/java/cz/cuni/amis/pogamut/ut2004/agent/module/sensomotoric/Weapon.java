// Stand-in for Pogamut's Weapon: a weapon the bot holds, with its ammo.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor.WeaponDescriptor;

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

    /** Ammo for the primary fire: in the stand-in world both fire modes draw on the one ammo store. */
    public int getPrimaryAmmo() {
        return ammo;
    }

    public int getSecondaryAmmo() {
        return ammo;
    }

    public WeaponDescriptor getDescriptor() {
        return new WeaponDescriptor(type);
    }

    @Override
    public String toString() {
        return "Weapon[" + type + ", " + ammo + "]";
    }
}
