/*
 * Static per-weapon data: ammo limits, pickup ammo, damage, a global rating, a local rating and
 * the ranges where the weapon is preferred. Weapons fills ranges and localRating after
 * construction.
 */
package cz.cuni.pogamut.cup2013.bot;

import java.util.ArrayList;
import java.util.List;

/**
 * Static information about weapon
 *
 */
class WeaponInfo {

    int primaryMaxAmmo;
    int secondaryMaxAmmo;
    int primaryDamage;
    int secondaryDamage;
    int primaryPickupAmmo;
    int secondaryPickupAmmo;
    int globalRating;
    int localRating;
    List<WeaponRange> ranges;

    /**
     * The argument order differs from the field order: the global rating comes first.
     */
    public WeaponInfo(int globalRating, int primaryMaxAmmo, int primaryPickupAmmo, int primaryDamage, int secondaryMaxAmmo, int secondaryDamage) {
        ranges = new ArrayList<WeaponRange>();
        this.primaryMaxAmmo = primaryMaxAmmo;
        this.primaryPickupAmmo = primaryPickupAmmo;
        this.primaryDamage = primaryDamage;
        this.secondaryMaxAmmo = secondaryMaxAmmo;
        this.secondaryDamage = secondaryDamage;
        this.globalRating = globalRating;
    }
}
