/*
 * Builds and runs pickup objectives: tryCreate scores the item spawn nav points that pass the
 * navigation filter with computePriority, and wraps the best-scoring ones. Each objective then
 * drives navigation toward its nav point, and the caller alternates pursue and abandon calls.
 * Priority is a cluster pickup benefit, scaled by a per-enemy factor estimated from visibility
 * along the path and divided by estimated travel time. The cluster benefit merges the spawn
 * chances of nearby spawn points reachable over two-way links within CLUSTER_COLLECTION_RADIUS,
 * then turns them into values through the defense, offense and weaponry modules. While pursued, an
 * ItemPickedUp listener marks the objective finished, check reports finished, failed or the
 * navigation verdict, and logic appends the path to the next expected objective once the pickup is
 * near.
 */
package gha.utbot.objectiveBot.objective;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType.Category;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor.WeaponDescriptor;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.intel.Intel;
import gha.utbot.objectiveBot.module.intel.player.PlayerIntel;
import gha.utbot.objectiveBot.module.navigation.BlurredNavPoint;
import gha.utbot.objectiveBot.module.navigation.Navigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Objective commanding the bot to pick up stuff getting its priority from pickup importance divided by
 * distance.
 */
public class CollectNavPointObjective implements IObjective {
    
    /**
     * Tuning weights for the benefit formulas below; the DENY_ values are added to an item's own
     * value, and the others are multiplied into it.
     */
    public static final double DOUBLE_FIGHTING_CAPABILITIES_BENEFIT = 1.0;
    public static final double BUFF_TIMED_DISADVANTAGE_FACTOR = 0.8;
    public static final double OFFENSE_BENEFIT_BONUS = 2.00;
    public static final double DENY_SMALL_SHIELD_BENEFIT = 1.5;
    public static final double DENY_SUPER_SHIELD_BENEFIT = 2.00;
    public static final double DENY_SUPER_HEALTH_BENEFIT = 1.99;
    public static final double DENY_ULTRA_DAMAGE_BENEFIT = 1.99;
    
    /**
     * Largest summed edge length from the target nav point at which another spawn point still
     * counts as part of its pickup cluster, in the same units as Location distances.
     */
    public static final double CLUSTER_COLLECTION_RADIUS = 200;
    
    /**
     * Passed to computePathPast everywhere a path to the destination is built, so that planned
     * paths reach past the pickup by this margin.
     */
    protected static final double MAX_PREMATURE_PATH_EXECUTOR_STOP_DISTANCE = 60;
    /**
     * Once the remaining path to the pickup is shorter than this, logic starts appending the path
     * toward the next expected objective.
     */
    protected static final double EXPECTED_PATH_EXTENSION_DISTANCE = 560;
    
    /**
     * Nav point being collected; its item type is read once in the constructor, and the listener
     * and isTooSimilar compare it by reference.
     */
    protected Setup setup;
    protected NavPoint destination;
    /**
     * Set only by the ItemPickedUp listener, and read by check to report completion.
     */
    protected boolean isFinished;
    protected ItemType item;
    /**
     * Item name with everything up to and including the first dot removed, used only in toString.
     */
    protected String itemName;
    /**
     * True between pursue and abandon; pursue and abandon assert opposite values, so the two calls
     * must alternate.
     */
    protected boolean isPursuing;
    /**
     * Ensures logic extends the navigation path at most once per pursue; pursue resets it.
     */
    protected boolean hasAppendendPathToNextObjective;
    
    /**
     * The destination must carry an item instance, because its type is read here; tryCreate only
     * passes nav points that passed the spawn-point test.
     */
    protected CollectNavPointObjective(Setup setup, NavPoint destination) {
        this.setup = setup;
        this.destination = destination;
        this.item = destination.getItemInstance().getType();
        // For a name such as "A.B", indexOf gives 1 and the result is "B"; with no dot, indexOf
        // returns -1, so the whole name is kept.
        this.itemName = item.getName().substring(item.getName().indexOf(".")+1);
        this.isPursuing = false;
        this.hasAppendendPathToNextObjective = false;
        this.isFinished = false;
    }
    
    /**
     * Returns up to count objectives, ordered from highest to lowest priority as ranked by
     * findBestPickupNavPoints.
     */
    public static List<CollectNavPointObjective> tryCreate(Setup setup, int count) {
        List<CollectNavPointObjective> retval
                = new LinkedList<CollectNavPointObjective>();
        for(NavPoint navPoint : findBestPickupNavPoints(setup, count)) {
            retval.add(new CollectNavPointObjective(setup, navPoint));
        }
        return retval;
    }
    
    @Override
    public void pursue() {
        // Registers the pickup listener before starting movement, so that a pickup made during the
        // first path is not missed.
        assert !isPursuing;
        isPursuing = true;
        hasAppendendPathToNextObjective = false;
        setup.getWorld().addEventListener(ItemPickedUp.class, onItemPickedUp);
        // If no path exists, navigation is stopped rather than left following an older path; check
        // will then report failure.
        List<ILocated> path = setup.getNavigation().computePathPast(
                setup.getInfo().getLocation(), destination,
                MAX_PREMATURE_PATH_EXECUTOR_STOP_DISTANCE);
        if (path != null) {
            setup.getNavigation().followPath(path);
        } else {
            setup.getNavigation().stop();
        }
    }
    
    @Override
    public void abandon() {
        // Removing the listener here matters, because pursue adds it again on each call and a
        // second registration would be left behind otherwise.
        assert isPursuing;
        isPursuing = false;
        setup.getWorld().removeEventListener(ItemPickedUp.class, onItemPickedUp);
    }
    
    @Override
    public double getPriority() {
        // Recomputed from the bot's current location on every call, so the value changes as the
        // bot moves.
        return computePriority(setup, destination);
    }
    
    @Override
    public ObjectiveViability check() {
        if (isFinished) {
            return ObjectiveViability.createFinished();
        } else {
            // Uses the same path settings as pursue, so the viability verdict matches the route
            // actually being followed.
            List<ILocated> path = setup.getNavigation().computePathPast(
                    setup.getInfo().getLocation(), destination,
                    MAX_PREMATURE_PATH_EXECUTOR_STOP_DISTANCE);
            if (path == null) {
                // Failure of pathing for any reason.
                return ObjectiveViability.createFailed("No path.", null);
            }
            // The constant 439.5 turns path length into a time offset; for example, a 879-unit
            // path gives an arrival 2.0 after the current game time.
            double distance = Navigation.computePathLengthWithLeadIn(
                    setup.getInfo().getLocation(), path);
            double arrivalTime = setup.getInfo().getTime()
                    + distance / 439.5;
            // A spawn chance of exactly zero at the estimated arrival time fails the objective;
            // any smaller positive chance still passes to the navigation check.
            if (setup.getIntel().getItemSpawnedChance(destination, arrivalTime) == 0) {
                // We've been ninjaed.
                return ObjectiveViability.createFailed("item ninjaed", null);
            }
            // Once the item checks pass, the verdict comes from the navigation module's own test
            // of the destination.
            return setup.getNavigation().objectivePathingComponentCheck(
                    destination);
        }
    }
    
    @Override
    public boolean isTooSimilar(IObjective that) {
        // Two collect objectives count as too similar only when they target the same NavPoint
        // instance; objectives of other types never do.
        if (that instanceof CollectNavPointObjective) {
            return this.destination
                    == ((CollectNavPointObjective) that).destination;
        } else {
            return false;
        }
    }
    
    @Override
    public void logic() {
        if (isPursuing) {
            // Runs on every tick until the extension succeeds; if the brain returns no path, it is
            // retried on later ticks.
            if (!hasAppendendPathToNextObjective) {
                // Check if we should start extending the path to next objective
                // because we won't be needing more things on the way to this one.
                Location botLocation = setup.getInfo().getLocation();
                List<ILocated> path = setup.getNavigation().computePathPast(botLocation, destination,
                        MAX_PREMATURE_PATH_EXECUTOR_STOP_DISTANCE);
                if (path != null) {
                    // The last element is read below, so an empty non-null path would break the
                    // append.
                    assert path.size() > 0;
                    double distanceToPickup = Navigation.computePathLengthWithLeadIn(
                            botLocation, path);
                    // Example: with a remaining length of 400, which is below 560, the brain is
                    // asked for a path starting from the final node of the current path.
                    if (distanceToPickup < EXPECTED_PATH_EXTENSION_DISTANCE) {
                        // Append expected path to next objective to the path.
                        List<? extends ILocated> expectedPathToNext
                                = setup.getBrain().getPathToNextExpectedObjective(
                                        path.get(path.size() - 1).getLocation());
                        if (expectedPathToNext != null) {
                            setup.getNavigation().extendPath(
                                    new ArrayList<ILocated>(expectedPathToNext));
                            hasAppendendPathToNextObjective = true;
                        }
                    }
                }
            }
            // Shooting runs on every tick while pursuing, whether or not the path has been
            // extended.
            setup.getOffense().shootingLogic();
        }
    }

    @Override
    public List<? extends ILocated> getExpectedPath(Location from) {
        // Same path settings as pursue, so the brain's predictions match the route this objective
        // would take.
        return setup.getNavigation().computePathPast(from, destination,
                MAX_PREMATURE_PATH_EXECUTOR_STOP_DISTANCE);
    }

    @Override
    public String toString() {
        // Uses the second dot-separated segment of the nav point id, so "Map.Point" prints as
        // "Point".
        return "Collect( " + destination.getId().getStringId().split("\\.")[1]
                + ", " + itemName + " )";
    }
    
    @Override
    public String getDescription() {
        // Distance is measured on the map from the next nav point on the current path (or the
        // nearest one) to the destination, not from the bot's exact location.
        double distance = setup.getFwMap().getDistance(
                setup.getNavigation().getNextPathNavPointOrNearest(), destination);
        return "Priority: " + getPriority() + "\n"
                + "Distance: " + distance + "\n"
                + "Chance: " + setup.getIntel().getItemSpawnedChance(destination,
                        setup.getInfo().getTime() + distance / 439.5);
    }
    
    /**
     * Fires for every pickup the world reports, and it must be registered only while pursuing,
     * since pursue and abandon add and remove it.
     */
    protected IWorldEventListener<ItemPickedUp> onItemPickedUp
            = new IWorldEventListener<ItemPickedUp>() {
        @Override
        public void notify(ItemPickedUp event) {
            // Looks up the picked-up item by id; dropped items are ignored, so only the item that
            // spawned at this destination nav point ends the objective.
            Item item = (Item) setup.getWorld().get(event.getId());
            if (item != null && !item.isDropped()
                    && item.getNavPoint() == destination) {
                isFinished = true;
            }
        }
    };
    
    /**
     * Keeps bestNavPoints sorted by falling priority and never longer than count, so it is a
     * top-count selection in one pass.
     */
    protected static List<NavPoint> findBestPickupNavPoints(Setup setup,
            int count) {
        // First collect all possibly relevant locations.
        Set<NavPoint> candidates = new LinkedHashSet<NavPoint>();
        for (NavPoint navPoint : setup.getWorld().getAll(
                NavPoint.class).values()) {
            if (setup.getIntel().isItemSpawnPoint(navPoint)) {
                candidates.add(navPoint);
            }
        }
        candidates = setup.getNavigation().filterNavPoints(candidates);
        // Now analyze them.
        final List<PrioritizedNavPoint> bestNavPoints
                = new LinkedList<PrioritizedNavPoint>();
        for (NavPoint candidate : candidates) {
            final double priority = computePriority(setup, candidate);
            // When the list is full, its lowest entry is dropped only if the newcomer beats it.
            // Example with count 2: for [A:5, B:3] and C:4, B is removed and C is then appended,
            // giving [A:5, C:4]. A later D:3 removes nothing, finds no room and is discarded.
            if (bestNavPoints.size() == count
                    && bestNavPoints.get(bestNavPoints.size() - 1).priority
                       < priority) {
                bestNavPoints.remove(bestNavPoints.size() - 1);
            }
            if (bestNavPoints.size() < count) {
                try {
                    // Inserts before the first entry with a strictly lower priority, so a newcomer
                    // with an equal priority lands after existing entries of that value.
                    int index = bestNavPoints.indexOf(Iterables.find(
                            bestNavPoints, new Predicate<PrioritizedNavPoint>() {
                        @Override
                        public boolean apply(PrioritizedNavPoint argument) {
                            return argument.priority < priority;
                        }
                    }));
                    assert index >= 0;
                    bestNavPoints.add(index,
                            new PrioritizedNavPoint(candidate, priority));
                } catch (NoSuchElementException e) { // no such element
                    bestNavPoints.add(new PrioritizedNavPoint(candidate,
                            priority));
                }
            }
        }
        // Strips the priorities, keeping the best-first order for tryCreate.
        List<NavPoint> retval = new ArrayList<NavPoint>(bestNavPoints.size());
        for (PrioritizedNavPoint prioritizedNavPoint : bestNavPoints) {
            retval.add(prioritizedNavPoint.navPoint);
        }
        return retval;
    }

    /**
     * Returns expected benefit from picking up the relevant item divided
     * by time it takes to get it if we were to set off immediately.
     * Higher number means more desirable pickup.
     * 
     * @param setup
     * @param pickupNavPoint
     * @return expected benefit from picking up the relevant item
     */
    protected static double computePriority(Setup setup, NavPoint pickupNavPoint) {
        Location botLocation = setup.getInfo().getLocation();
        List<ILocated> path = setup.getNavigation().computePathTo(botLocation,
                pickupNavPoint);
        // An unreachable pickup gets priority 0, which ranks it below any reachable pickup with
        // positive benefit.
        if (path == null) {
            return 0;
        }
        double distance = Navigation.computePathLengthWithLeadIn(botLocation,
                path);
        // The distance is floored at 50, so travelTime is at least about 0.114, and the final
        // division cannot blow up when the bot stands on the pickup.
        distance = Math.max(50, distance);
        double travelTime = distance / 439.5;
        double arrivalTime = setup.getInfo().getTime() + travelTime;
        // Compute the probabilistic frag coefficient.
        Intel intel = setup.getIntel();
        // Counts, for each known enemy, how many times a spot that enemy could occupy is visible
        // from a nav point on the path.
        Map<PlayerIntel, Long> possibleEnemyEncouters = new HashMap<PlayerIntel, Long>();
        for (Player enemy : setup.getPlayers().getEnemies().values()) {
            possibleEnemyEncouters.put(intel.getPlayerIntel(enemy), 0L);
        }
        // Only NavPoint and BlurredNavPoint entries add counts; other located entries are skipped,
        // although path.size() below still counts them.
        for (ILocated located : path) {
            // Chroot into the nav point.
            NavPoint navPoint = null;
            if (located instanceof NavPoint) {
                navPoint = (NavPoint) located;
            }
            if (located instanceof BlurredNavPoint) {
                navPoint = ((BlurredNavPoint) located).getNavPoint();
            }
            if (navPoint == null) {
                continue;
            }
            // Process the enemies.
            Set<NavPoint> visibleNavPoints
                    = setup.getVisibility().getVisibleNavPointsFrom(navPoint);
            for (NavPoint visibleNavPoint : visibleNavPoints) {
                for (Map.Entry<PlayerIntel, Long> encounter
                        : possibleEnemyEncouters.entrySet()) {
                    if (encounter.getKey().canBeAt(visibleNavPoint)) {
                        // A nav point seen from several path nodes is counted once for each of
                        // them, so counts grow with both path length and visibility.
                        encounter.setValue(encounter.getValue() + 1);
                    }
                }
            }
        }
        double protagonistHp = setup.getDefense().getEffectiveHp();
        double pathFragBenefitModifier = 1.0;
        for (Map.Entry<PlayerIntel, Long> encounter
                : possibleEnemyEncouters.entrySet()) {
            // The enemy's possible area is multiplied by the number of path entries, giving the
            // denominator for the visible counts; an enemy with a zero area is skipped and leaves
            // the modifier unchanged.
            long areaSize = encounter.getKey().getAreaSize() * path.size();
            if (areaSize == 0) {
                continue;
            }
            long encounterAreaSize = encounter.getValue();
            long invisibleAreaSize = areaSize - encounterAreaSize;
            // Ultra damage on the bot doubles the modifier and ultra damage on the enemy halves
            // it; when both have it, the modifier stays 1.
            double ultraDamageModifier = 1;
            if (setup.getInfo().hasUDamage()) {
                ultraDamageModifier *= 2.0; // Double damage
            }
            if (encounter.getKey().hasUltraDamage()) {
                ultraDamageModifier /= 2.0; // Double damage
            }
            // This is a weighted average of the hp ratio (for visible spots) and 1 (for unseen
            // ones). Example: bot hp 150, enemy hp 100, modifier 1, area 10, 4 visible gives
            // (1.5*4 + 6)/10 = 1.2. The result is multiplied across all enemies.
            double enemyFragValue = (protagonistHp
                            / encounter.getKey().getEffectiveHp()
                            * ultraDamageModifier * encounterAreaSize
                     + 1.0 * invisibleAreaSize) / areaSize; // Don't feel quite
                                                            // right with
                                                            // invisibleAreaSize.
                                                            // Eventually it will
                                                            // be zero anyway.
            pathFragBenefitModifier *= enemyFragValue;
        }
        // The final score is the frag factor times the cluster benefit, divided by travel time, so
        // a nearer pickup with equal benefit scores higher.
        return pathFragBenefitModifier
            * getPickupClusterBenefit(setup, pickupNavPoint, arrivalTime) / travelTime;
    }

    /**
     * Pairs a candidate with its score; since it has no equals override, indexOf in
     * findBestPickupNavPoints finds entries by identity.
     */
    protected static class PrioritizedNavPoint {
        public NavPoint navPoint;
        public double priority;
        public PrioritizedNavPoint(NavPoint navPoint, double priority) {
            this.navPoint = navPoint;
            this.priority = priority;
        }
    }
    
    protected static double getPickupClusterBenefit(Setup setup,
            NavPoint clusterCenter, double arrivalTime) {
        // Bail if we can't even get the one item we came for.
        if (!setup.getIntel().isItemSpawnPoint(clusterCenter)
                || setup.getIntel().getItemSpawnedChance(clusterCenter,
                        arrivalTime) < 0.1) {
            return 0;
        }
        // First specify the cluster area by exploring all navigation points
        // worth of consideration.
        List<NavPoint> clusterNavpoints = new LinkedList<NavPoint>();
        // Maps each frontier nav point to its shortest known path distance from the centre; the
        // closest one is settled first, as in Dijkstra's algorithm.
        Map<NavPoint, Double> unsearched = new HashMap<NavPoint, Double>();
        unsearched.put(clusterCenter, 0.0);
        while (unsearched.size() > 0) {
            // Find closest candidate.
            NavPoint closest = null;
            double closestDistance = Double.POSITIVE_INFINITY;
            // Linear scan for the minimum; the first candidate is always taken, so closest is
            // never null while the frontier has entries.
            for (NavPoint candidate : unsearched.keySet()) {
                if (closest == null || unsearched.get(candidate)
                        < closestDistance) {
                    closest = candidate;
                    closestDistance = unsearched.get(candidate);
                }
            }
            // Push it to searched.
            clusterNavpoints.add(closest);
            // Remove it from the set to search.
            unsearched.remove(closest);
            // Append its children, child of a searched NavPoint is
            // automatically searched.
            for (NavPointNeighbourLink outgoingLink
                    : closest.getOutgoingEdges().values()) {
                // Settled nav points are never re-queued, which is what ends the loop.
                if (clusterNavpoints.contains(outgoingLink.getToNavPoint())) {
                    continue;
                } else {
                    // Find out if link is bidirectional.
                    boolean isBidirectional = false;
                    // Only links that also have a reverse edge are followed, so one-way drops are
                    // never counted as part of the cluster.
                    for (NavPointNeighbourLink incomingLink
                            : closest.getIncomingEdges().values()) {
                        if (incomingLink.getFromNavPoint()
                                == outgoingLink.getToNavPoint()) {
                            isBidirectional = true;
                            break;
                        }
                    }
                    if (isBidirectional) {
                        double distance = closestDistance + closest.getLocation().getDistance(
                                outgoingLink.getToNavPoint().getLocation());
                        // Neighbours beyond CLUSTER_COLLECTION_RADIUS of summed edge length are
                        // left out. Example: a 120 hop followed by a 90 hop totals 210 and is
                        // excluded.
                        if (distance > CLUSTER_COLLECTION_RADIUS) {
                            continue;
                        } else {
                            unsearched.put(outgoingLink.getToNavPoint(), distance);
                        }
                    }
                }
            }
        }
        // Collect probabilities of item selection for the item types.
        Map<ItemType, Double> armChances = new HashMap<ItemType, Double>();
        Map<ItemType, Double> restorerChances = new HashMap<ItemType, Double>();
        Map<ItemType, Double> powerUpChances = new HashMap<ItemType, Double>();
        for (Iterator<NavPoint> clusterIterator = clusterNavpoints.iterator() ;
                clusterIterator.hasNext() ;) {
            NavPoint navPoint = clusterIterator.next();
            if (!setup.getIntel().isItemSpawnPoint(navPoint)) {
                continue;
            }
            // The centre keeps its full chance; every other spawn point is scaled by 0.8, so 0.5
            // becomes 0.4.
            double spawnedChance = setup.getIntel().getItemSpawnedChance(navPoint, arrivalTime);
            if (navPoint != clusterCenter) {
                // Not entirely sure whether the collecting bot will know ahead
                // of time.  So make assumptions about pessimistically and
                // discount its value a bit.
                spawnedChance *= CollectNavPointObjective.BUFF_TIMED_DISADVANTAGE_FACTOR;
            }
            ItemType itemType = navPoint.getItemClass();
            Category itemCategory = itemType.getCategory();
            if (itemCategory == Category.AMMO || itemCategory == Category.WEAPON) {
                // Multiply weight with weight multipliers of all previously
                // tested navigation points.
                if (armChances.containsKey(itemType)) {
                    // Merges chances of the same arm type as "at least one is up", p + q(1 - p).
                    // Example: a stored 0.5 and a new 0.8 give 0.8*0.5 + 0.5 = 0.9.
                    spawnedChance *= 1 - armChances.get(itemType);
                    spawnedChance += armChances.get(itemType);
                }
                armChances.put(itemType, spawnedChance);
            } else if (itemCategory == Category.ARMOR
                    || itemCategory == Category.HEALTH
                    || itemType == UT2004ItemType.ADRENALINE_PACK) {
                // Add up weights.
                if (restorerChances.containsKey(itemType)) {
                    // Restorer chances of the same type are summed, so the stored value is an
                    // expected count and can exceed 1.
                    spawnedChance += restorerChances.get(itemType);
                }
                restorerChances.put(itemType, spawnedChance);
            } else if (itemType == UT2004ItemType.U_DAMAGE_PACK) {
                // Multiply weight with weight multipliers of all previously
                // tested navigation points.
                if (powerUpChances.containsKey(itemType)) {
                    // U-damage packs are merged with the same "at least one is up" rule as arms.
                    spawnedChance *= 1 - powerUpChances.get(itemType);
                    spawnedChance += powerUpChances.get(itemType);
                }
                powerUpChances.put(itemType, spawnedChance);
            } else {
                setup.getLog().severe("Unknown pickup tipe.");
                // To sum up, the probability of the best arm being selected
                // equals the probability of its location being selected as well
                // as probabilities of any better location not being selected.
                // To sum that up, multiply those all in a sequence.
                // That's correct for guns because we don't care about ammo not
                // related to any of those guns.
                // The probability of armor, ammo and health pickups doesn't
                // depend on previous picks.  Just add the probabilities.
            }
        }
        double totalPickupBenefit = 0;
        // Compute arms pickup benefit.  Only include the best benefit arm.
        double armsPickupBenefit = 0;
        // Only the single best arm counts, its pickup benefit times its merged chance; different
        // arm types are not summed.
        for (ItemType itemType : armChances.keySet()) {
            armsPickupBenefit = Math.max(armsPickupBenefit,
                    getPickupBenefit(setup, itemType)
                            * armChances.get(itemType));
        }
        totalPickupBenefit += armsPickupBenefit;
        // Compute restorer benefit.
        double health = 0;
        double superHealth = 0;
        double lowShield = 0;
        double highShield = 0;
        double adrenaline = 0;
        // Converts expected counts into expected amounts per pool: 100 super health, 5 per mini
        // pack (also added to the super health pool), 50 shield, 100 super shield, 2 adrenaline
        // and 20 health. Any other armor or health type throws.
        for (ItemType itemType : restorerChances.keySet()) {
            if (itemType == UT2004ItemType.SUPER_HEALTH_PACK) {
                superHealth += 100 * restorerChances.get(itemType);
            } else if (itemType == UT2004ItemType.MINI_HEALTH_PACK) {
                superHealth += 5 * restorerChances.get(itemType);
            } else if (itemType == UT2004ItemType.SHIELD_PACK) {
                lowShield += 50 * restorerChances.get(itemType);
            } else if (itemType == UT2004ItemType.SUPER_SHIELD_PACK) {
                highShield += 100 * restorerChances.get(itemType);
            } else if (itemType == UT2004ItemType.ADRENALINE_PACK) {
                adrenaline += 2 * restorerChances.get(itemType);
            } else if (itemType == UT2004ItemType.HEALTH_PACK) {
                health += 20 * restorerChances.get(itemType);
            } else {
                throw new AssertionError("Unexpected item type "
                        + itemType + ".");
            }
        }
        // Each amount is floored and converted to long; for example, 0.9 expected health packs
        // make 18.
        totalPickupBenefit += setup.getDefense().getDefensivePickupValue(
                Math.round(Math.floor(health)),
                Math.round(Math.floor(superHealth)),
                Math.round(Math.floor(lowShield)),
                Math.round(Math.floor(highShield)));
        // Caps the expected adrenaline at the room left below the maximum; with the bot already at
        // maximum, the benefit is 0.
        adrenaline = Math.min(adrenaline,
                setup.getGame().getMaxAdrenaline() - setup.getInfo().getAdrenaline());
        // Example: 3 expected adrenaline with a target of 100 gives 0.03, times 1.0 and 0.8, for a
        // benefit of 0.024.
        double adrenalineTargetFraction = adrenaline / setup.getGame().getTargetAdrenaline();
        double adrenalineBenefit = adrenalineTargetFraction
                * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT
                * CollectNavPointObjective.BUFF_TIMED_DISADVANTAGE_FACTOR;
        totalPickupBenefit += adrenalineBenefit;
        // Compute power-up benefit.
        double powerUpPickupBenefit = 0;
        // Power-up benefits are summed over types, each weighted by its merged chance.
        for (ItemType itemType : powerUpChances.keySet()) {
            powerUpPickupBenefit += getPickupBenefit(setup, itemType)
                    * powerUpChances.get(itemType);
        }
        totalPickupBenefit += powerUpPickupBenefit;
        return totalPickupBenefit;
    }

    /**
     * Values a single item type from the bot's current state; the restorer branches ask the
     * defense module for the value of the item's fixed amount and add any deny bonus on top.
     */
    protected static double getPickupBenefit(Setup setup, ItemType itemType) {
        boolean isBasicHealth = itemType == UT2004ItemType.HEALTH_PACK;
        if (isBasicHealth) {
            long amount = 20;
            return setup.getDefense().getDefensivePickupValue(amount, 0, 0, 0)
                    * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT;
        }
        boolean isSuperHealth = itemType == UT2004ItemType.SUPER_HEALTH_PACK
                || itemType == UT2004ItemType.MINI_HEALTH_PACK;
        if (isSuperHealth) {
            long amount;
            if (itemType == UT2004ItemType.SUPER_HEALTH_PACK) {
                amount = 100;
            } else {
                amount = 5;
            }
            // Only the super health pack adds DENY_SUPER_HEALTH_BENEFIT; the mini pack gets its
            // 5-point defensive value alone.
            return setup.getDefense().getDefensivePickupValue(0, amount, 0, 0)
                    * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT
                    + (itemType == UT2004ItemType.SUPER_HEALTH_PACK
                            ? CollectNavPointObjective.DENY_SUPER_HEALTH_BENEFIT
                            : 0);
        }
        boolean isLowArmor = itemType == UT2004ItemType.SHIELD_PACK;
        if (isLowArmor) {
            long amount = 50;
            return setup.getDefense().getDefensivePickupValue(0, 0, amount, 0)
                    * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT
                    + DENY_SMALL_SHIELD_BENEFIT;
        }
        boolean isHighArmor = itemType == UT2004ItemType.SUPER_SHIELD_PACK;
        if (isHighArmor) {
            long amount = 100;
            return setup.getDefense().getDefensivePickupValue(0, 0, 0, amount)
                    * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT
                    + DENY_SUPER_SHIELD_BENEFIT;
        }
        if (itemType.getCategory() == Category.WEAPON) {
            if (!setup.getWeaponry().hasWeapon(itemType)) {
                return getWeaponPickupBenefit(setup, itemType);
            } else {
                // With weapon stay on, an owned weapon is worth 0; otherwise it is worth the
                // better of its primary and secondary ammo refills.
                if (setup.getGame().getGameInfo().isWeaponStay()) {
                    // Don't pick up the weapon you already have.
                    return 0;
                }
                WeaponDescriptor weapon
                        = setup.getWeaponry().getWeapon(itemType).getDescriptor();
                return Math.max(getAmmoPickupBenefit(setup, weapon.getPriAmmoItemType()),
                        getAmmoPickupBenefit(setup, weapon.getSecAmmoItemType()));
            }
        }
        if (itemType.getCategory() == Category.AMMO) {
            // Ammo is worth something only if the weapon that uses it is owned; otherwise it
            // scores 0.
            boolean hasRelatedWeapon = setup.getWeaponry().hasWeapon(
                    setup.getWeaponry().getWeaponForAmmo(itemType));
            if (hasRelatedWeapon) {
                return getAmmoPickupBenefit(setup, itemType);
            } else {
                return 0;
            }
        }
        if (itemType == UT2004ItemType.ADRENALINE_PACK) {
            if (setup.getInfo().isAdrenalineFull()) {
                return 0;
            } else {
                double amount = 2;
                // Example: with a target of 100, the 2 adrenaline give 0.02, and times 0.8 the
                // benefit is 0.016.
                double pickupFraction = amount / setup.getGame().getTargetAdrenaline();
                return CollectNavPointObjective.BUFF_TIMED_DISADVANTAGE_FACTOR
                        * pickupFraction;
            }
        }
        if (itemType == UT2004ItemType.U_DAMAGE_PACK) {
            // Holding ultra damage already lowers the extra value from 0.80 to 0.40, while the
            // deny bonus stays at 1.99.
            if (setup.getInfo().hasUDamage()) {
                return CollectNavPointObjective.DENY_ULTRA_DAMAGE_BENEFIT
                        + 0.40;
            } else {
                return CollectNavPointObjective.DENY_ULTRA_DAMAGE_BENEFIT
                        + 0.80;
            }
        }
        // Item types that match no branch score 0; with assertions enabled, they throw instead.
        assert false; // Unreachable.
        return 0;
    }
    
    protected static double getAmmoPickupBenefit(Setup setup, ItemType ammo) {
        WeaponDescriptor weapon = setup.getWeaponry().getWeaponDescriptor(
                setup.getWeaponry().getWeaponForAmmo(ammo));
        long ammoCapacity = 0;
        long ammoCount = 0;
        // The ammo counts as primary if the descriptor lists it as primary, and otherwise it must
        // be the secondary ammo.
        if (weapon.getPriAmmoItemType() == ammo) {
            ammoCapacity = weapon.getPriMaxAmount();
            ammoCount = setup.getWeaponry()
                    .getPrimaryWeaponAmmo(weapon.getPickupType());
        } else {
            assert weapon.getSecAmmoItemType() == ammo;
            ammoCapacity = weapon.getSecMaxAmount();
            ammoCount = setup.getWeaponry()
                    .getSecondaryWeaponAmmo(weapon.getPickupType());
        }
        double ammoLoad;
        // A capacity of 0 counts as a full load, so ammoNeed becomes 0 and no division by zero
        // happens.
        if (ammoCapacity > 0) {
            ammoLoad = (double) ammoCount / (double) ammoCapacity;
        } else {
            ammoLoad = 1;
        }
        // Need falls linearly from 1 when empty to 0 at half load, and is clamped at 0 above that.
        // Example: a quarter load gives 2*(0.5 - 0.25) = 0.5.
        double ammoNeed = 2 * (0.5 - ammoLoad);
        ammoNeed = Math.max(0, ammoNeed);
        return getWeaponPickupBenefit(setup, weapon.getPickupType()) * ammoNeed
                * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT;
    }
    
    /**
     * Scales the offense module's improvement estimate by 1.0 and then by OFFENSE_BENEFIT_BONUS,
     * doubling it.
     */
    protected static double getWeaponPickupBenefit(Setup setup, ItemType weapon) {
        return setup.getOffense().getWeaponPickupImprovement(weapon)
                * CollectNavPointObjective.DOUBLE_FIGHTING_CAPABILITIES_BENEFIT
                * CollectNavPointObjective.OFFENSE_BENEFIT_BONUS;
    }
}
