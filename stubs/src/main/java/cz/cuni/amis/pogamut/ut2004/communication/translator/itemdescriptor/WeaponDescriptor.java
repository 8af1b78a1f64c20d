// Stand-in for Pogamut's WeaponDescriptor: the facts of a weapon type (its ammo, how much it holds, ammo a shot),
// as the stand-in world's ItemFacts state them; both fire modes use the weapon's one ammo.
package cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import ut2004.standin.ItemFacts;

public class WeaponDescriptor {

    protected final ItemType pickupType;
    protected final ItemType ammoType;
    protected final int maxAmount;
    protected final int ammoPerFire;

    public WeaponDescriptor(ItemType pickupType) {
        ItemFacts.WeaponFacts facts = ItemFacts.getWeapon(pickupType);
        this.pickupType = pickupType;
        this.ammoType = facts == null ? null : facts.ammo;
        this.maxAmount = facts == null ? 0 : facts.maxAmmo;
        this.ammoPerFire = ammoType == null ? 0 : 1;
    }

    /** The weapon's own item type. */
    public ItemType getPickupType() {
        return pickupType;
    }

    public ItemType getPriAmmoItemType() {
        return ammoType;
    }

    public ItemType getSecAmmoItemType() {
        return ammoType;
    }

    public int getPriMaxAmount() {
        return maxAmount;
    }

    public int getSecMaxAmount() {
        return maxAmount;
    }

    public int getPriAmmoPerFire() {
        return ammoPerFire;
    }

    public int getSecAmmoPerFire() {
        return ammoPerFire;
    }
}
