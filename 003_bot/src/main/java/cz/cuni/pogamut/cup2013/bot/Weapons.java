/*
 * Chooses weapons and rates the agent's arsenal by combat range, building on the library's weapon
 * preferences. The constructor registers data for nine weapons and adds general and per-distance
 * preferences. From the Close, Medium and Far preference ranges it derives ordered weapon lists,
 * each weapon's ranges and its local rating. It also seeds a WeaponState per weapon in the shared
 * AgentState. update must run before the range queries, because it refreshes that state and the
 * lists of owned weapons.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection of best weapon and rating of weapon based on range and ammo level
 *
 */
class Weapons extends WeaponPrefs {

    /**
     * These are the thresholds of the preference ranges; the range and distance helpers use only
     * the close, medium and far values.
     */
    int MELEE_RANGE = 150;
    int CLOSE_RANGE = 300;
    int MEDIUM_RANGE = 1400;
    int FAR_RANGE = 2500;
    int SNIPER_RANGE = 100000;
    AgentState agentState;
    HashMap<ItemType, WeaponInfo> info;
    /**
     * For each range index 0..2 (Close, Medium, Far), every weapon preferred there, best first,
     * with no duplicates; fixed after construction.
     */
    List<List<ItemType>> allWeaponsForRange;
    /**
     * Same order as allWeaponsForRange, but holding only weapons in inventory; rebuilt by each
     * update.
     */
    List<List<ItemType>> weaponsForRange;
    boolean hasWeaponForEveryRange;
    int emptyRanges;

    public Weapons(Weaponry weaponry, UT2004Bot bot, AgentState agentState) {
        super(weaponry, bot);
        this.agentState = agentState;
        info = new HashMap<ItemType, WeaponInfo>(9);

        allWeaponsForRange = new ArrayList<List<ItemType>>(3);
        weaponsForRange = new ArrayList<List<ItemType>>(3);

        info.put(UT2004ItemType.SHIELD_GUN, new WeaponInfo(1, 100, 0, 40, 0, 0));
        info.put(UT2004ItemType.ASSAULT_RIFLE, new WeaponInfo(3, 200, 100, 7, 8, 70));
        info.put(UT2004ItemType.BIO_RIFLE, new WeaponInfo(2, 50, 20, 21, 0, 21));
        info.put(UT2004ItemType.SHOCK_RIFLE, new WeaponInfo(8, 50, 10, 45, 0, 45));
        info.put(UT2004ItemType.LINK_GUN, new WeaponInfo(4, 220, 50, 30, 0, 9));
        info.put(UT2004ItemType.MINIGUN, new WeaponInfo(5, 300, 50, 8, 0, 14));
        info.put(UT2004ItemType.FLAK_CANNON, new WeaponInfo(8, 35, 20, 100, 0, 100));
        info.put(UT2004ItemType.ROCKET_LAUNCHER, new WeaponInfo(7, 30, 9, 90, 0, 90));
        info.put(UT2004ItemType.LIGHTNING_GUN, new WeaponInfo(6, 40, 10, 70, 0, 0));

        // General preferences, best first; the boolean picks primary (true) or secondary fire, so
        // a weapon can appear once per mode.
        addGeneralPref(UT2004ItemType.MINIGUN, true);
        addGeneralPref(UT2004ItemType.LINK_GUN, false);
        addGeneralPref(UT2004ItemType.ROCKET_LAUNCHER, true);

        addGeneralPref(UT2004ItemType.FLAK_CANNON, true);
        addGeneralPref(UT2004ItemType.LIGHTNING_GUN, true);
        addGeneralPref(UT2004ItemType.LINK_GUN, true);
        addGeneralPref(UT2004ItemType.SHOCK_RIFLE, true);

        addGeneralPref(UT2004ItemType.ASSAULT_RIFLE, true);
        addGeneralPref(UT2004ItemType.FLAK_CANNON, false);
        addGeneralPref(UT2004ItemType.ASSAULT_RIFLE, false);
        addGeneralPref(UT2004ItemType.BIO_RIFLE, true);

        addGeneralPref(UT2004ItemType.SHIELD_GUN, false);
        addGeneralPref(UT2004ItemType.SHIELD_GUN, true);

        // Min range
        newPrefsRange(MELEE_RANGE)
                .add(UT2004ItemType.FLAK_CANNON, true)
                .add(UT2004ItemType.SHIELD_GUN, true)
                .add(UT2004ItemType.SHIELD_GUN, false);

        // Order inside each range decides bestGlobalWeaponFor and the local ratings computed
        // below.
        newPrefsRange(CLOSE_RANGE)
                .add(UT2004ItemType.FLAK_CANNON, true)
                .add(UT2004ItemType.MINIGUN, true)
                .add(UT2004ItemType.LINK_GUN, false);

        newPrefsRange(MEDIUM_RANGE)
                .add(UT2004ItemType.ROCKET_LAUNCHER, true)
                .add(UT2004ItemType.SHOCK_RIFLE, true)
                .add(UT2004ItemType.FLAK_CANNON, true)
                .add(UT2004ItemType.MINIGUN, true)
                .add(UT2004ItemType.LINK_GUN, false)
                .add(UT2004ItemType.LIGHTNING_GUN, true)
                .add(UT2004ItemType.FLAK_CANNON, false);

        newPrefsRange(FAR_RANGE)
                .add(UT2004ItemType.LIGHTNING_GUN, true)
                .add(UT2004ItemType.SHOCK_RIFLE, true)
                .add(UT2004ItemType.LINK_GUN, true);

        newPrefsRange(SNIPER_RANGE)
                .add(UT2004ItemType.LIGHTNING_GUN, true);

        // Skips the first and last entries of prefs. With the five ranges registered in order,
        // indexes 1..3 become Close, Medium and Far through rangeFor(i - 1), and the melee and
        // sniper ranges are left out.
        for (int i = 1; i < prefs.size() - 1; i++) {
            ArrayList<ItemType> rangeWeapons = new ArrayList<ItemType>();
            for (WeaponPref weaponPref : prefs.get(i).getPrefs()) {
                // A weapon listed for both fire modes, such as FLAK_CANNON in the medium range,
                // keeps only its first position and gets that range once.
                if (!rangeWeapons.contains(weaponPref.getWeapon())) {
                    rangeWeapons.add(weaponPref.getWeapon());
                    info.get(weaponPref.getWeapon()).ranges.add(rangeFor(i - 1));
                }
            }
            allWeaponsForRange.add(rangeWeapons);
            weaponsForRange.add(new ArrayList<ItemType>());
        }
        for (Map.Entry<ItemType, WeaponInfo> weaponInfo : info.entrySet()) {
            // Local rating is the weapon's best (lowest) position in any of the three lists.
            // LINK_GUN is third in Close, fifth in Medium and third in Far, so it gets 2. A weapon
            // in none of the lists, such as SHIELD_GUN, keeps 100.
            int minIndex = 100;
            for (int i = 0; i < allWeaponsForRange.size(); i++) {
                int index = allWeaponsForRange.get(i).indexOf(weaponInfo.getKey());
                if (index != -1 && index < minIndex) {
                    minIndex = index;
                }
            }
            weaponInfo.getValue().localRating = minIndex;
            // Every weapon in info gets a state, which update and the rating methods fetch without
            // a null check.
            agentState.weapons.put(weaponInfo.getKey(), new WeaponState());
        }
    }

    public void update() {
        for (Map.Entry<ItemType, WeaponInfo> weaponInfo : info.entrySet()) {
            ItemType weaponType = weaponInfo.getKey();
            WeaponState weaponState = agentState.weapons.get(weaponType);
            // Copies inventory and ammo for each known weapon from the weaponry module.
            weaponState.inInventory = weaponry.hasWeapon(weaponType);
            weaponState.primaryAmmo = weaponry.getPrimaryWeaponAmmo(weaponType);
            weaponState.secondaryAmmo = weaponry.getSecondaryWeaponAmmo(weaponType);
        }
        hasWeaponForEveryRange = true;
        emptyRanges = 0;
        for (int i = 0; i < allWeaponsForRange.size(); i++) {
            // Keeps owned weapons in preference order, whatever their ammo, and counts the ranges
            // left without any.
            weaponsForRange.get(i).clear();
            for (ItemType weapon : allWeaponsForRange.get(i)) {
                if (agentState.weapons.get(weapon).inInventory) {
                    weaponsForRange.get(i).add(weapon);
                }
            }
            if (weaponsForRange.get(i).isEmpty()) {
                hasWeaponForEveryRange = false;
                emptyRanges++;
            }
        }
    }

    /**
     * Callers must pass Close, Medium or Far. None fails the assertion when assertions are enabled
     * and otherwise yields -1.
     */
    public int indexFor(WeaponRange weaponRange) {
        switch (weaponRange) {
            case Close:
                return 0;
            case Medium:
                return 1;
            case Far:
                return 2;
            case None:
                assert false;
            default:
                assert false;
        }
        return -1;
    }

    /**
     * Inverse of indexFor. It is final, so the constructor's call cannot be overridden. Indexes
     * outside 0..2 give None.
     */
    public final WeaponRange rangeFor(int index) {
        switch (index) {
            case 0:
                return WeaponRange.Close;
            case 1:
                return WeaponRange.Medium;
            case 2:
                return WeaponRange.Far;
            default:
                assert false;
        }
        return WeaponRange.None;
    }

    public boolean hasWeaponFor(WeaponRange weaponRange) {
        return !weaponsForRange.get(indexFor(weaponRange)).isEmpty();
    }

    /**
     * Ignores inventory, so Close gives FLAK_CANNON, Medium gives ROCKET_LAUNCHER and Far gives
     * LIGHTNING_GUN.
     */
    public ItemType bestGlobalWeaponFor(WeaponRange weaponRange) {
        return allWeaponsForRange.get(indexFor(weaponRange)).get(0);
    }

    /**
     * Returns the best owned weapon as of the last update, or null.
     */
    public ItemType bestWeaponFor(WeaponRange weaponRange) {
        int index = indexFor(weaponRange);
        if (!weaponsForRange.get(index).isEmpty()) {
            return weaponsForRange.get(index).get(0);
        }
        return null;
    }

    /**
     * True when every range the weapon is listed for has an owned weapon. A weapon listed for no
     * range, such as ASSAULT_RIFLE, gives true.
     */
    public boolean hasWeaponForItsRanges(WeaponInfo weaponInfo) {
        for (WeaponRange weaponRange : weaponInfo.ranges) {
            if (!hasWeaponFor(weaponRange)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The bounds are inclusive: 300 is Close, 1000 is Medium and 1401 is Far. Melee distances
     * count as Close.
     */
    public WeaponRange getRangeForDistance(double distance) {
        if (distance <= CLOSE_RANGE) {
            return WeaponRange.Close;
        }
        if (distance <= MEDIUM_RANGE) {
            return WeaponRange.Medium;
        }
        return WeaponRange.Far;
    }

    /**
     * Nominal distance per range; None trips the assertion or returns 0.
     */
    public int getDistanceFor(WeaponRange weaponRange) {
        switch (weaponRange) {
            case Close:
                return CLOSE_RANGE;
            case Medium:
                return MEDIUM_RANGE;
            case Far:
                return FAR_RANGE;
            case None:
                assert false;
            default:
                assert false;
        }
        return 0;
    }

    /**
     * Sums over owned weapons that have primary ammo: the ammo fraction times (6 - localRating) /
     * 2 times globalRating / 9. A rocket launcher with 15 of 30 rockets adds 0.5 * 3 * 7/9 ≈ 1.17.
     * Secondary ammo is ignored.
     */
    public double rateLoadedWeaponsFor(WeaponRange weaponRange) {
        double loadedWeapons = 0.0;
        for (ItemType weapon : weaponsForRange.get(indexFor(weaponRange))) {
            if (agentState.weapons.get(weapon).primaryAmmo > 0) {
                double weaponRate = (double) agentState.weapons.get(weapon).primaryAmmo / info.get(weapon).primaryMaxAmmo;
                weaponRate *= (6 - this.info.get(weapon).localRating) / 2.0;
                weaponRate *= this.info.get(weapon).globalRating / 9.0;
                loadedWeapons += weaponRate;
            }
        }
        return loadedWeapons;
    }

    /**
     * Gap between a distance and the range's nominal distance; for Medium at 1000 it is |1400 -
     * 1000| = 400.
     */
    public double distanceTo(WeaponRange weaponRange, double distance) {
        return Math.abs(getDistanceFor(weaponRange) - distance);
    }
}
