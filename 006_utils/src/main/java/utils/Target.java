/*
 * Keeps a static catalogue of every pickup on the map, split into arrays by item kind, and chooses
 * which item's nav point the bot should head for next. initTargets must run first: it stores the
 * shared Items, FloydWarshallMap and taboo set and builds the arrays. Until then every array is
 * null, so queries return null and refreshes do nothing. Each Target holds nextPickup, an
 * estimated wall-clock time at which its item will be there. The two refreshItems methods update
 * that estimate from pickups and sightings, and getBestTarget, getBestVisibleTarget and
 * shouldHeadToArmor read it through isValid to pick items by fixed tier order and distance.
 */
package utils;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One Target wraps one map item, with its category, group, location and nav point read once at
 * construction, plus a respawn estimate; instances are created only inside initTargets.
 */
public class Target {

    // timer
    private final double respawnTime;
    // PRIORITIES
    private static final int PRIMARY_1 = 10;
    private static final int PRIMARY_2 = 9;
    private static final int PRIMARY_3 = 8;
    private static final int SECONDARY_1 = 5;
    private static final int SECONDARY_2 = 4;
    private static final int SECONDARY_3 = 3;
    private static final int SECONDARY_4 = 2;
    private static final int SECONDARY_5 = 1;
    private static final int SECONDARY_6 = 0;
    private static final int NO_PRIORITY = -1;

    /**
     * Per-kind arrays filled by initTargets: Armor1 holds SMALL_ARMOR items, Armor2 every other
     * armor or shield item, Health1 the HEALTH group and Health2 every other health group. Each
     * stays null until initTargets finds an item for it, so every loop checks for null first.
     */
    private static Target[] Armor1 = null;
    private static Target[] Health1 = null;
    private static Target[] Armor2 = null;
    private static Target[] Health2 = null;
    private static Target[] Weapons = null;
    private static Target[] Ammo = null;
    private static Target[] Others = null;

    /**
     * Shared by all targets and set only by initTargets; isValid(AgentInfo) dereferences map and
     * tabooNavPoints, so it cannot work before that call.
     */
    private static Items items;
    private static FloydWarshallMap map;
    private static TabooSet<NavPoint> tabooNavPoints;

    /**
     * Kept for the equals matching in refreshItems(Item) and for the visibility checks.
     */
    private final Item item;
    public final ItemType.Category category;
    public final ItemType.Group type;
    public final Location location;
    public final NavPoint navPoint;
    // Expected respawn time
    public double nextPickup;

    private Target(Item item, double respawnTime) {
        this.item = item;
        this.category = item.getType().getCategory();
        this.type = item.getType().getGroup();
        this.location = item.getLocation();
        this.navPoint = item.getNavPoint();
        this.respawnTime = respawnTime;
        this.nextPickup = 0;
    }

    private boolean isValid() {
        if (items.isPickupSpawned(item)) {
            return true;
        } else {
            return false;
        }
    }

    private void setDespawn(double despawnTime) {
        // Example: taken at 1000.0 with a 30 s respawn gives nextPickup 1030.0. Passing 0 sets
        // nextPickup to just the respawn time, far below any current epoch time, which marks the
        // item as available now.
        nextPickup = despawnTime + respawnTime;
    }

    // The item is a valid target if its nav point is not taboo and
    // it will have respawned by the time the bot gets there
    private boolean isValid(AgentInfo bot) {
        // Wall-clock seconds from System.currentTimeMillis, the same clock both refreshItems
        // methods use, so the comparison with nextPickup is on one scale.
        double currentTime = System.currentTimeMillis() / 1000.0;
        // Travel time is estimated as the Floyd-Warshall path length from the bot's nearest nav
        // point divided by its base speed. Example: path 1320 at speed 440 gives 3 s; at time
        // 1000.0 with nextPickup 1002.0, 1003.0 > 1002.0 so the item counts, while with nextPickup
        // 1005.0 it does not. A taboo nav point fails whatever the timing.
        return !tabooNavPoints.isTaboo(navPoint)
                && map.getDistance(bot.getNearestNavPoint(), navPoint) / bot.getBaseSpeed() + currentTime > nextPickup;

    }

    // The item is a valid visible target if it is currently visible
    private boolean isValidVisible(AgentInfo bot) {
        // Ignores the bot and the respawn estimate: only the item's current visibility matters,
        // and taboo nav points are not checked.
        return item.isVisible();

    }

    /**
     * Maps category and group to one of the priority constants, dropping armor or health to a
     * secondary value under the bot-state conditions below. Example: SMALL_ARMOR while hasLowArmor
     * is true gives SECONDARY_4 (2), otherwise PRIMARY_1 (10); a category not listed gives
     * NO_PRIORITY (-1).
     */
    public int getPriority(AgentInfo bot) {
        int priority;
        switch (category) {
            case ARMOR:
            case SHIELD:
                if ((type == UT2004ItemType.UT2004Group.SMALL_ARMOR && bot.hasLowArmor())
                        || (type == UT2004ItemType.UT2004Group.SUPER_ARMOR && bot.hasHighArmor())) {
                    priority = SECONDARY_4;
                } else {
                    priority = PRIMARY_1;
                }
                break;
            case HEALTH:
                // A HEALTH pack while isHealthy, or a MINI_HEALTH or SUPER_HEALTH while
                // isSuperHealthy, gives SECONDARY_5 (1); every other health item gives PRIMARY_2
                // (9).
                if ((type == UT2004ItemType.UT2004Group.HEALTH && bot.isHealthy())
                        || ((type == UT2004ItemType.UT2004Group.MINI_HEALTH || type == UT2004ItemType.UT2004Group.SUPER_HEALTH) && bot.isSuperHealthy())) {
                    priority = SECONDARY_5;
                } else {
                    priority = PRIMARY_2;
                }
                break;
            case WEAPON:
                // BIO_RIFLE and ROCKET_LAUNCHER get SECONDARY_6 (0), so the weapon scans, which
                // keep only SECONDARY_1, never pick them.
                if (type == UT2004ItemType.UT2004Group.BIO_RIFLE || type == UT2004ItemType.UT2004Group.ROCKET_LAUNCHER) {
                    priority = SECONDARY_6;
                } else {
                    priority = SECONDARY_1;
                }
                break;
            case AMMO:
                priority = SECONDARY_2;
                break;
            case OTHER:
                priority = SECONDARY_3;
                break;
            default:
                priority = NO_PRIORITY;
                break;
        }
        return priority;
    }

    /**
     * Stores the shared collaborators, then sorts every known item into the per-kind arrays
     * together with its respawn time. With an empty item map it returns right after storing the
     * collaborators, and an array is assigned only when its list is non-empty, so a kind without
     * items keeps whatever value the field already had.
     */
    public static void initTargets(Items items_, TabooSet<NavPoint> tabooNavPoints, FloydWarshallMap fwMap) {
        items = items_;
        map = fwMap;
        Collection<Item> item_values = items.getAllItems().values();
        // The parameter shadows the static field, hence the class-qualified assignment.
        Target.tabooNavPoints = tabooNavPoints;
        if (item_values.isEmpty()) {
            // no items on the map
            return;
        }
        ArrayList<Target> Armors1_l = new ArrayList<Target>();
        ArrayList<Target> Armors2_l = new ArrayList<Target>();
        ArrayList<Target> Health1_l = new ArrayList<Target>();
        ArrayList<Target> Health2_l = new ArrayList<Target>();
        ArrayList<Target> Weapons_l = new ArrayList<Target>();
        ArrayList<Target> Ammo_l = new ArrayList<Target>();
        ArrayList<Target> Others_l = new ArrayList<Target>();

        for (Item item : item_values) {
            // Items whose category matches none of these cases are stored nowhere, so they are
            // never targeted or refreshed.
            switch (item.getType().getCategory()) {
                case ARMOR:
                case SHIELD:
                    if (item.getType().getGroup() == UT2004ItemType.UT2004Group.SMALL_ARMOR) {
                        Armors1_l.add(new Target(item, items.getItemRespawnTime(item)));
                    } else {
                        Armors2_l.add(new Target(item, items.getItemRespawnTime(item)));
                    }
                    break;
                case HEALTH:
                    if (item.getType().getGroup() == UT2004ItemType.UT2004Group.HEALTH) {
                        Health1_l.add(new Target(item, items.getItemRespawnTime(item)));
                    } else {
                        Health2_l.add(new Target(item, items.getItemRespawnTime(item)));
                    }
                    break;
                case WEAPON:
                    Weapons_l.add(new Target(item, items.getItemRespawnTime(item)));
                    break;
                case AMMO:
                    Ammo_l.add(new Target(item, items.getItemRespawnTime(item)));
                    break;
                case OTHER:
                    Others_l.add(new Target(item, items.getItemRespawnTime(item)));
                    break;
                default:
                    break;
            }
        }
        // toArray fills the pre-sized array in list order, the iteration order of the Items map
        // values; shouldHeadToArmor depends on that order because it returns the first valid
        // entry.
        if (Armors1_l.size() > 0) {
            Armor1 = new Target[Armors1_l.size()];
            Armors1_l.toArray(Armor1);
        }
        if (Armors2_l.size() > 0) {
            Armor2 = new Target[Armors2_l.size()];
            Armors2_l.toArray(Armor2);
        }
        if (Health1_l.size() > 0) {
            Health1 = new Target[Health1_l.size()];
            Health1_l.toArray(Health1);
        }
        if (Health2_l.size() > 0) {
            Health2 = new Target[Health2_l.size()];
            Health2_l.toArray(Health2);
        }
        if (Weapons_l.size() > 0) {
            Weapons = new Target[Weapons_l.size()];
            Weapons_l.toArray(Weapons);
        }
        if (Ammo_l.size() > 0) {
            Ammo = new Target[Ammo_l.size()];
            Ammo_l.toArray(Ammo);
        }
        if (Others_l.size() > 0) {
            Others = new Target[Others_l.size()];
            Others_l.toArray(Others);
        }
    }

    /**
     * Scans the arrays in tiers and returns the nav point of the nearest valid item once a tier
     * leaves a candidate closer than maxDistance, measured along the Floyd-Warshall path from the
     * bot's nearest nav point. Tier order: armor if hasLowArmor is false, health if isHealthy is
     * false, then, unless primaryTargetsOnly, weapons, other armor if hasHighArmor is false,
     * Others, and the non-HEALTH health items if isSuperHealthy is false. Ammo is never scanned;
     * null when no tier qualifies.
     */
    public static NavPoint getBestTarget(AgentInfo bot, double maxDistance, boolean primaryTargetsOnly) {
        // distance and navPoint carry over between tiers without resetting, so a later tier only
        // replaces a strictly nearer candidate. Example: with maxDistance 2000, armor at 3000 is
        // not returned; health at 1500 then wins and is returned, while health at 3500 would leave
        // the 3000 armor, which fails the check again.
        double distance = Double.MAX_VALUE;
        NavPoint navPoint = null;
        double tmp;
        NavPoint playerNavPoint = bot.getNearestNavPoint();
        if (!bot.hasLowArmor()) {
            // small armor
            for (int i = 0; Armor1 != null && i < Armor1.length; ++i) {
                if (Armor1[i].isValid(bot)) {
                    tmp = map.getDistance(playerNavPoint, Armor1[i].navPoint);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Armor1[i].navPoint;
                    }
                }
            }
            // other armor
            for (int i = 0; Armor2 != null && i < Armor2.length; ++i) {
                if (Armor2[i].isValid(bot)) {
                    tmp = map.getDistance(playerNavPoint, Armor2[i].navPoint);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Armor2[i].navPoint;
                    }
                }
            }
            // Strict comparison: a candidate exactly at maxDistance is not returned. With no valid
            // item, distance stays Double.MAX_VALUE and the check fails.
            if (distance < maxDistance) {
                return navPoint;
            }
        }
        // Has health?
        if (!bot.isHealthy()) {
            // standard health
            for (int i = 0; Health1 != null && i < Health1.length; ++i) {
                if (Health1[i].isValid(bot)) {
                    tmp = map.getDistance(playerNavPoint, Health1[i].navPoint);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Health1[i].navPoint;
                    }
                }
            }
            // other health
            for (int i = 0; Health2 != null && i < Health2.length; ++i) {
                if (Health2[i].isValid(bot)) {
                    tmp = map.getDistance(playerNavPoint, Health2[i].navPoint);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Health2[i].navPoint;
                    }
                }
            }
            if (distance < maxDistance) {
                return navPoint;
            }
        }
        // Search primary only
        if (primaryTargetsOnly) {
            return null;
        }

        // weapons
        for (int i = 0; Weapons != null && i < Weapons.length; ++i) {
            if (Weapons[i].isValid(bot)) {
                tmp = map.getDistance(playerNavPoint, Weapons[i].navPoint);
                // Besides being nearer, a weapon must have priority SECONDARY_1, which excludes
                // bio rifles and rocket launchers.
                if (tmp < distance && Weapons[i].getPriority(bot) == SECONDARY_1) {
                    distance = tmp;
                    navPoint = Weapons[i].navPoint;
                }
            }
        }
        if (distance < maxDistance) {
            return navPoint;
        }
        // other armor
        if (!bot.hasHighArmor()) {
            // Runs whether or not the first armor tier did; when hasLowArmor was true that tier
            // was skipped, so this is the only armor scan.
            for (int i = 0; Armor2 != null && i < Armor2.length; ++i) {
                if (Armor2[i].isValid(bot)) {
                    tmp = map.getDistance(playerNavPoint, Armor2[i].navPoint);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Armor2[i].navPoint;
                    }
                }
            }
            if (distance < maxDistance) {
                return navPoint;
            }
        }
        // other items
        for (int i = 0; Others != null && i < Others.length; ++i) {
            if (Others[i].isValid(bot)) {
                tmp = map.getDistance(playerNavPoint, Others[i].navPoint);
                if (tmp < distance) {
                    distance = tmp;
                    navPoint = Others[i].navPoint;
                }
            }
        }
        if (distance < maxDistance) {
            return navPoint;
        }
        // Health lowPriority
        if (!bot.isSuperHealthy()) {
            // Health2 gets another pass when isSuperHealthy is false, even when the health tier
            // above was skipped because isHealthy was true.
            for (int i = 0; Health2 != null && i < Health2.length; ++i) {
                if (Health2[i].isValid(bot)) {
                    tmp = map.getDistance(playerNavPoint, Health2[i].navPoint);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Health2[i].navPoint;
                    }
                }
            }
        }
        if (distance < maxDistance) {
            return navPoint;
        }

        return null;
    }

    /**
     * Same tiered running-minimum search as getBestTarget, but candidates are only items visible
     * now, distance is straight-line from the bot's location to the item's location, and no taboo
     * or respawn check applies. The order differs: armor, health, low-priority health, Others,
     * then weapons; there is no primary-only switch and ammo is not scanned. The item's nav point,
     * not its location, is returned.
     */
    public static NavPoint getBestVisibleTarget(AgentInfo bot, double maxDistance) {
        double distance = Double.MAX_VALUE;
        NavPoint navPoint = null;
        double tmp;
        if (!bot.hasLowArmor()) {
            // small armor
            for (int i = 0; Armor1 != null && i < Armor1.length; ++i) {
                if (Armor1[i].isValidVisible(bot)) {
                    tmp = bot.getLocation().getDistance(Armor1[i].location);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Armor1[i].navPoint;
                    }
                }
            }
            // other armor
            for (int i = 0; Armor2 != null && i < Armor2.length; ++i) {
                if (Armor2[i].isValidVisible(bot)) {
                    tmp = bot.getLocation().getDistance(Armor2[i].location);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Armor2[i].navPoint;
                    }
                }
            }
            if (distance < maxDistance) {
                return navPoint;
            }
        } else if (!bot.hasHighArmor()) {
            for (int i = 0; Armor2 != null && i < Armor2.length; ++i) {
                if (Armor2[i].isValidVisible(bot)) {
                    tmp = bot.getLocation().getDistance(Armor2[i].location);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Armor2[i].navPoint;
                    }
                }
            }
            if (distance < maxDistance) {
                return navPoint;
            }
        }
        // Has health?
        if (!bot.isHealthy()) {
            // standard health
            for (int i = 0; Health1 != null && i < Health1.length; ++i) {
                if (Health1[i].isValidVisible(bot)) {
                    tmp = bot.getLocation().getDistance(Health1[i].location);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Health1[i].navPoint;
                    }
                }
            }
            // other health
            for (int i = 0; Health2 != null && i < Health2.length; ++i) {
                if (Health2[i].isValidVisible(bot)) {
                    tmp = bot.getLocation().getDistance(Health2[i].location);
                    if (tmp < distance) {
                        distance = tmp;
                        navPoint = Health2[i].navPoint;
                    }
                }
            }
            if (distance < maxDistance) {
                return navPoint;
            }
        }
        // Health lowPriority
        for (int i = 0; !bot.isSuperHealthy() && Health2 != null && i < Health2.length; ++i) {
            if (Health2[i].isValidVisible(bot)) {
                tmp = bot.getLocation().getDistance(Health2[i].location);
                if (tmp < distance) {
                    distance = tmp;
                    navPoint = Health2[i].navPoint;
                }
            }
        }
        if (distance < maxDistance) {
            return navPoint;
        }
        // other items
        for (int i = 0; Others != null && i < Others.length; ++i) {
            if (Others[i].isValidVisible(bot)) {
                tmp = bot.getLocation().getDistance(Others[i].location);
                if (tmp < distance) {
                    distance = tmp;
                    navPoint = Others[i].navPoint;
                }
            }
        }
        if (distance < maxDistance) {
            return navPoint;
        }
        // weapons
        for (int i = 0; Weapons != null && i < Weapons.length; ++i) {
            if (Weapons[i].isValidVisible(bot)) {
                tmp = bot.getLocation().getDistance(Weapons[i].location);
                if (tmp < distance && Weapons[i].getPriority(bot) == SECONDARY_1) {
                    distance = tmp;
                    navPoint = Weapons[i].navPoint;
                }
            }
        }
        if (distance < maxDistance) {
            return navPoint;
        }

        return null;
    }

    // This method sets the despawn time of the passed item
    public static void refreshItems(Item passedItem) {
        double currentTime = System.currentTimeMillis() / 1000.0;
        switch (passedItem.getType().getCategory()) {
            case ARMOR:
            case SHIELD:
                if (Armor1 != null) {
                    for (int k = 0; k<Armor1.length; ++k) {
                        if (Armor1[k].item.equals(passedItem)) {
                            Armor1[k].setDespawn(currentTime);
                            break;
                        }
                    }
                } if (Armor2 != null) {
                    for (int k = 0; k<Armor2.length; ++k) {
                        if (Armor2[k].item.equals(passedItem)) {
                            Armor2[k].setDespawn(currentTime);
                            break;
                        }
                    }
                }
                break;
            case HEALTH:
                if (Health1 != null) {
                    for (int k = 0; k<Health1.length; ++k) {
                        if (Health1[k].item.equals(passedItem)) {
                            Health1[k].setDespawn(currentTime);
                            break;
                        }
                    }
                } if (Health2 != null) {
                    for (int k = 0; k<Health2.length; ++k) {
                        if (Health2[k].item.equals(passedItem)) {
                            Health2[k].setDespawn(currentTime);
                            break;
                        }
                    }
                }
                break;
            case WEAPON:
                if (Weapons != null) {
                    for (int k = 0; k<Weapons.length; ++k) {
                        if (Weapons[k].item.equals(passedItem)) {
                            Weapons[k].setDespawn(currentTime);
                            break;
                        }
                    }
                }
                break;
            case AMMO:
                if (Ammo != null) {
                    for (int k = 0; k<Ammo.length; ++k) {
                        if (Ammo[k].item.equals(passedItem)) {
                            Ammo[k].setDespawn(currentTime);
                            break;
                        }
                    }
                }
                break;
            case OTHER:
                if (Others != null) {
                    for (int k = 0; k<Others.length; ++k) {
                        if (Others[k].item.equals(passedItem)) {
                            Others[k].setDespawn(currentTime);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // This method refreshes the despawn time of the items whose nav point the bot can see.
    // A visible item is available; a missing one is assumed taken now
    public static void refreshItems(AgentInfo bot) {
        double currentTime = System.currentTimeMillis() / 1000.0;
        if (Armor1 != null) {
            for (int k = 0; k<Armor1.length; ++k) {
                if (Armor1[k].item.getNavPoint().isVisible()) {
                    if (Armor1[k].item.isVisible()) {
                        // setDespawn(0) leaves nextPickup equal to respawnTime, far in the past,
                        // so the item counts as available.
                        Armor1[k].setDespawn(0);
                    } else { // if is not visible
                        // The isValid guard keeps an earlier estimate for an item already believed
                        // to be respawning. Example: taken at 1000 with a 30 s respawn, nextPickup
                        // is 1030; seen missing at 1010 with a 2 s trip, 1012 > 1030 fails, so
                        // 1030 stays, whereas without the guard each sighting would push it to now
                        // + 30. A taboo nav point also fails the guard, so its estimate is not
                        // updated.
                        if (Armor1[k].isValid(bot)) {
                            Armor1[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        } if (Armor2 != null) {
            for (int k = 0; k<Armor2.length; ++k) {
                if (Armor2[k].item.getNavPoint().isVisible()) {
                    if (Armor2[k].item.isVisible()) {
                        Armor2[k].setDespawn(0);
                    } else { // if is not visible
                        if (Armor2[k].isValid(bot)) {
                            Armor2[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        } if (Health1 != null) {
            for (int k = 0; k<Health1.length; ++k) {
                if (Health1[k].item.getNavPoint().isVisible()) {
                    if (Health1[k].item.isVisible()) {
                        Health1[k].setDespawn(0);
                    } else { // if is not visible
                        if (Health1[k].isValid(bot)) {
                            Health1[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        } if (Health2 != null) {
            for (int k = 0; k<Health2.length; ++k) {
                if (Health2[k].item.getNavPoint().isVisible()) {
                    if (Health2[k].item.isVisible()) {
                        Health2[k].setDespawn(0);
                    } else { // if is not visible
                        if (Health2[k].isValid(bot)) {
                            Health2[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        } if (Weapons != null) {
            for (int k = 0; k<Weapons.length; ++k) {
                if (Weapons[k].item.getNavPoint().isVisible()) {
                    if (Weapons[k].item.isVisible()) {
                        Weapons[k].setDespawn(0);
                    } else { // if is not visible
                        if (Weapons[k].isValid(bot)) {
                            Weapons[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        } if (Ammo != null) {
            for (int k = 0; k<Ammo.length; ++k) {
                if (Ammo[k].item.getNavPoint().isVisible()) {
                    if (Ammo[k].item.isVisible()) {
                        Ammo[k].setDespawn(0);
                    } else { // if is not visible
                        if (Ammo[k].isValid(bot)) {
                            Ammo[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        } if (Others != null) {
            for (int k = 0; k<Others.length; ++k) {
                if (Others[k].item.getNavPoint().isVisible()) {
                    if (Others[k].item.isVisible()) {
                        Others[k].setDespawn(0);
                    } else { // if is not visible
                        if (Others[k].isValid(bot)) {
                            Others[k].setDespawn(currentTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the nav point of the first valid small armor, else the first valid other armor, else
     * the first valid flak cannon, in array order rather than by distance and regardless of the
     * bot's armor level; null when none is valid.
     */
    public static NavPoint shouldHeadToArmor(AgentInfo bot) {
        if (Armor1 != null) {
            for (int i = 0; i < Armor1.length; ++i) {
                if (Armor1[i].isValid(bot)) {
                    return Armor1[i].navPoint;
                }
            }
        } if (Armor2 != null) {
            for (int i = 0; i < Armor2.length; ++i) {
                if (Armor2[i].isValid(bot)) {
                    return Armor2[i].navPoint;
                }
            }
        } if (Weapons != null) {
            for (int i = 0; i<Weapons.length; ++i) {
                if (Weapons[i].isValid(bot) && Weapons[i].item.getType().getGroup() == UT2004ItemType.UT2004Group.FLAK_CANNON) {
                    return Weapons[i].navPoint;
                }
            }
        }
        return null;
    }
}
