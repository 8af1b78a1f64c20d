/*
 * Per-weapon inventory flag and ammo counts, overwritten by Weapons.update and deep-copied when an
 * AgentState is copied.
 */
package cz.cuni.pogamut.cup2013.bot;

/**
 * State of weapon
 *
 */
class WeaponState {

    boolean inInventory;
    int primaryAmmo;
    int secondaryAmmo;

    public WeaponState() {
    }

    /**
     * Create copy
     *
     * @param weapon copy from
     */
    public WeaponState(WeaponState weapon) {
        inInventory = weapon.inInventory;
        primaryAmmo = weapon.primaryAmmo;
        secondaryAmmo = weapon.secondaryAmmo;
    }

    @Override
    public WeaponState clone() {
        return new WeaponState(this);
    }
}
