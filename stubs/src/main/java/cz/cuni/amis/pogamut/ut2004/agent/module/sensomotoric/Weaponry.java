// Stand-in for Pogamut's Weaponry: the bot's weapons and ammo, and switching between them.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor.WeaponDescriptor;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.ChangeWeapon;
import ut2004.standin.Avatar;
import ut2004.standin.ItemFacts;

import java.util.LinkedHashMap;
import java.util.Map;

public class Weaponry {

    protected final UT2004Bot bot;

    public Weaponry(UT2004Bot bot) {
        this.bot = bot;
    }

    protected Avatar self() {
        return bot.getAvatar();
    }

    /** The weapon type that an item type names: itself for a weapon, the weapon it loads for ammo. */
    protected ItemType weaponOf(ItemType type) {
        if (type != null && type.getCategory() == ItemType.Category.AMMO) {
            ItemFacts.WeaponFacts w = ItemFacts.getWeaponForAmmo(type);
            return w == null ? null : w.weapon;
        }
        return type;
    }

    public Map<ItemType, Weapon> getWeapons() {
        Map<ItemType, Weapon> result = new LinkedHashMap<ItemType, Weapon>();
        for (Map.Entry<ItemType, Integer> e : self().weapons.entrySet()) {
            result.put(e.getKey(), new Weapon(e.getKey(), e.getValue()));
        }
        return result;
    }

    /** Weapons that have ammo to fire. */
    public Map<ItemType, Weapon> getLoadedWeapons() {
        Map<ItemType, Weapon> result = getWeapons();
        result.values().removeIf(w -> !hasAmmoForWeapon(w.getType()));
        return result;
    }

    public boolean hasWeapon(ItemType weaponType) {
        return self().weapons.containsKey(weaponType);
    }

    public boolean hasLoadedWeapon(ItemType weaponType) {
        return hasWeapon(weaponType) && hasAmmoForWeapon(weaponType);
    }

    /** Ammo for a weapon, or for the weapon an ammo type loads. */
    public int getAmmo(ItemType type) {
        return self().getAmmo(weaponOf(type));
    }

    /** The most ammo the weapon (or the weapon this ammo loads) can hold. */
    public int getMaxAmmo(ItemType type) {
        ItemFacts.WeaponFacts w = ItemFacts.getWeapon(weaponOf(type));
        return w == null ? 0 : w.maxAmmo;
    }

    /** The weapon that an ammo type loads, or null. */
    public ItemType getWeaponForAmmo(ItemType ammoType) {
        ItemFacts.WeaponFacts w = ItemFacts.getWeaponForAmmo(ammoType);
        return w == null ? null : w.weapon;
    }

    /** Ammo for the weapon's primary fire. */
    public int getPrimaryWeaponAmmo(ItemType weaponType) {
        return self().getAmmo(weaponType);
    }

    /** Ammo for the weapon's secondary fire: in the stand-in world both fire modes draw on the one ammo store. */
    public int getSecondaryWeaponAmmo(ItemType weaponType) {
        return self().getAmmo(weaponType);
    }

    public boolean hasAmmoForWeapon(ItemType weaponType) {
        ItemFacts.WeaponFacts w = ItemFacts.getWeapon(weaponType);
        return hasWeapon(weaponType) && (w == null || w.ammo == null || getAmmo(weaponType) > 0);
    }

    public Weapon getCurrentWeapon() {
        ItemType type = self().weapon;
        return type == null ? null : new Weapon(type, self().getAmmo(type));
    }

    /** The held weapon of this type, or null. */
    public Weapon getWeapon(ItemType weaponType) {
        return hasWeapon(weaponType) ? new Weapon(weaponType, self().getAmmo(weaponType)) : null;
    }

    public WeaponDescriptor getWeaponDescriptor(ItemType weaponType) {
        return new WeaponDescriptor(weaponType);
    }

    public int getCurrentPrimaryAmmo() {
        return self().weapon == null ? 0 : getPrimaryWeaponAmmo(self().weapon);
    }

    public int getCurrentAlternateAmmo() {
        return self().weapon == null ? 0 : getSecondaryWeaponAmmo(self().weapon);
    }

    /** Switches to a held weapon; false if the bot does not hold it. */
    public boolean changeWeapon(ItemType weaponType) {
        if (!hasWeapon(weaponType)) return false;
        bot.getAct().act(new ChangeWeapon().setWeapon(weaponType));
        return true;
    }
}
