package gha.utbot.objectiveBot.module.intel.player;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.configuration.Configuration;
import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.defense.LifeAttributes;
import gha.utbot.objectiveBot.module.navigation.Navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents what can be known about another player. Both intellectual and
 * emotional.
 */
public class PlayerIntel {

    /**
     * Duration of the ultra damage effect, in seconds.
     */
    public static final double ULTRA_DAMAGE_DURATION = 27.27272727272727;

    /**
     * How quickly does our estimation of last known life attributes of the
     * player converge to the average of the population, per game second.
     * Measured as the maximum amount of change that can accumulate.
     */
    protected static final LifeAttributes AVERAGE_LIFE = new LifeAttributes(100, 25, 25);
    /**
     * Units of health or armor per game second of not seeing the player. After 30 s unseen, a
     * health estimate of 40 rises to 70 toward the average of 100.
     */
    protected static final double ATTRIBUTE_CONVERGENCE_PER_SEC = 1;

    /**
     * Maximum distance of a noise from the area of the player at which the
     * noise is attributed to the player.
     */
    protected static final double MAX_NOISE_LOCALIZATION_RANGE = 750;

    /**
     * Similar to MAX_NOISE_LOCALIZATION_RANGE but used when deciding whether to
     * attribute a resource pickup to this player.
     */
    protected static final double MAX_NOISE_PICKUP_ATTRIBUTION_RANGE = 750;

    /**
     * How much does the initially calculated area of this player extend in all
     * directions.
     */
    protected static final double INITIAL_AREA_RADIUS = 250;

    /**
     * Navpoints within this distance from our bot are considered checked and
     * are ruled out of the area of a hidden player.
     */
    protected static final double MIN_PLAYER_DETECTION_RADIUS = 500;

    /**
     * How far away from the player do we attempt to detect movement along
     * zig-zags of edges and between navpoints.
     */
    protected static final double NAVPOINT_MOVEMENT_DETECTION_RADIUS = 500;

    /**
     * Assuming the player passes within maximum of this distance of the nearby
     * edges, we note this movement as navpoint movement, which is more likely
     * that of a bot.
     */
    protected static final double MAX_NAVPOINT_MOVEMENT_DEVIATION = 25;

    /**
     * Humanness score contributions of the individual movement observations.
     * Movement along the navigation edges suggests a bot, movement inside a
     * corridor or wild movement suggests a human.
     */
    protected static final double NAVPOINT_MOVEMENT_HUMANNESS_SCORE = -65;
    protected static final double CORRIDOR_MOVEMENT_HUMANNESS_SCORE = 100;
    protected static final double WILD_MOVEMENT_HUMANNESS_SCORE = 200;

    /**
     * Used to ramp up our player acquisition for attack engagement value
     * closer.
     */
    protected static final double TARGET_ACQUISITION_LEVEL_GAIN_PER_SECOND = 4;

    /**
     * Distance at which we assume the player to be discovered and thus
     * acquition level to increase at full rate, if player is within this range.
     */
    protected static final double TARGET_ACQUISITION_LEVEL_GAIN_FULL_RANGE = 500;

    /**
     * How quickly acquistion level on a player is lost, if that player isn't
     * currently visible.
     */
    protected static final double TARGET_ACQUISITION_LEVEL_LOSS_PER_SECOND = 0.5;

    protected Setup setup;
    protected Player player;

    /**
     * Last estimates of the player's state.
     */
    protected double lastUpdate;                   // when was the last observation update performed
    protected LifeAttributes lifeEstimate;
    protected double ultraDamageExpirationTime;

    /**
     * Dealing with navigable positions.
     */
    protected Location lastKnownLocation;
    protected Set<NavPoint> area;
    protected HashSet<NavPoint> scorchedArea;
    protected HashMap<NavPoint, Double> areaBoundary;

    /**
     * Keeping a simple account of observed movement kinds, used to estimate
     * whether the player is a human.
     */
    protected int navpointMovementObservations;
    protected int corridorMovementObservations;
    protected int wildMovementObservations; // moving neither along edges nor inside corridors
    protected Boolean humannessTag;

    /**
     * Ability to tag a player's controller as human. Incoming tag gets applied
     * when the player is next hit by link gun plasma before the deadline.
     */
    protected Boolean incomingTag;
    protected Double incomingTagDeadline;

    /**
     * How well we have acquired this player as a target.
     */
    protected double targetAcquisitionLevel;

    public PlayerIntel(Setup setup, Player enemy) {
        this.setup = setup;
        assert enemy != null;
        this.player = enemy;

        area = new HashSet<NavPoint>();
        scorchedArea = new HashSet<NavPoint>();
        areaBoundary = new HashMap<NavPoint, Double>();

        navpointMovementObservations = 0;
        corridorMovementObservations = 0;
        wildMovementObservations = 0;

        humannessTag = null;
        incomingTag = null;
        incomingTagDeadline = null;

        reset();
    }

    /* usage interface */
    public double getEffectiveHp() {
        // The floor of 1 keeps the value positive even when damage has driven the estimate to
        // zero, so it can serve as a divisor.
        return Math.max(1, Defense.getEffectiveHp(lifeEstimate));
    }

    /**
     * Location with value of the area of the player. "Most suspicious point he
     * may be hidden at while alive".
     *
     * @return The average location of the area, or null if the area is empty.
     */
    public Location getEpiCenter() {
        if (area.isEmpty()) {
            return null;
        }

        // Plain mean of the area's navpoints, which need not be a navpoint itself. Points at
        // (0,0,0) and (200,0,100) give (100,0,50).
        double x = 0,
                y = 0,
                z = 0;
        for (NavPoint it : area) {
            Location loc = it.getLocation();
            x += loc.x;
            y += loc.y;
            z += loc.z;
        }
        return new Location(x / area.size(), y / area.size(), z / area.size());
    }

    public Set<NavPoint> getArea() {
        // Returns a copy, so callers cannot alter the area.
        return new HashSet<NavPoint>(area);
    }

    public boolean canBeAt(NavPoint navPoint) {
        return area.contains(navPoint);
    }

    /**
     * @return The size of the area of the player and thusly the uncertainty of
     * the locationof the player.
     */
    public int getAreaSize() {
        return area.size();
    }

    /**
     * How strongly have we gathered so far over time that the controller for
     * this player is a human.
     *
     * @return The humanness score.
     */
    public double getHumannessScore() {
        // Each wild observation outweighs three navpoint ones. For example, 3 navpoint and 1
        // corridor observation give -195 + 100 = -95, which reads as a bot.
        return navpointMovementObservations * NAVPOINT_MOVEMENT_HUMANNESS_SCORE
                + corridorMovementObservations * CORRIDOR_MOVEMENT_HUMANNESS_SCORE
                + wildMovementObservations * WILD_MOVEMENT_HUMANNESS_SCORE;
    }

    /**
     *
     * @return True if the humanness score based on observation is positive.
     * False otherwise.
     */
    public boolean isHuman() {
        // With no observations the score is 0, which counts as not human.
        return getHumannessScore() > 0;
    }

    /**
     *
     * @return [navpointMovementObservations, corridorMovementObservations,
     * wildMovementObservations, totalHumannessObservations]
     */
    public int[] getHumannessScoreObservations() {
        return new int[]{navpointMovementObservations,
            corridorMovementObservations,
            wildMovementObservations,
            navpointMovementObservations + corridorMovementObservations + wildMovementObservations};
    }

    /**
     *
     * @return The humanness the player has been tagged with, or null if not
     * tagged.
     */
    public Boolean getHumannessTag() {
        return humannessTag;
    }

    /**
     * Scheduling a tag telling us whether this player is human, which will be
     * applied if they get hit by link gun plasma within two seconds.
     *
     * @param isHuman True or false if intent is to tag the player
     */
    public void setBeingTagged(boolean isHuman) {
        this.incomingTag = isHuman;
        // The deadline is two game seconds from now; tag() applies the tag only strictly before
        // it.
        this.incomingTagDeadline = setup.getInfo().getTime() + 2;
    }

    /**
     * Whether this player has been acquired as a target.
     *
     * @return Is this player acquired by our bot.
     *
     */
    public boolean isAcquired() {
        // HUMAN_LIKE needs a level of at least 1. BOT treats every player as acquired at once.
        switch (setup.getConfiguration().getBehavior()) {
            case HUMAN_LIKE:
                // acquired once the acquisition level reaches 1
                return targetAcquisitionLevel >= 1;
            case BOT:
                return true;
            default:
                throw new AssertionError("Unexpected behavior.");
        }
    }

    public double getAcquisitionLevel() {
        return targetAcquisitionLevel;
    }

    /**
     * Is the player carrying an ultraDamage.
     *
     * @return True if the ultra damage hasn't expired yet.
     */
    public boolean hasUltraDamage() {
        return setup.getInfo().getTime() < ultraDamageExpirationTime;
    }

    /**
     * Only returns a valid number if player is definitely carrying an
     * ultra damage. If player is not carrying, returns a time in the past.
     * ULTRA_DAMAGE_DURATION is the constant of the number of seconds a UD
     * last.
     *
     * @return Game time in seconds of the expiration of the or number in the
     * past if hasUltraDamage() reported false.
     */
    public double getUltraDamageExpirationTime() {
        return ultraDamageExpirationTime;
    }

    /* initializers */
    /**
     * Manually sets the information and area localization of the player to the
     * values corresponsing to him not being visible/alive.
     */
    void reset() {
        // setting last update
        lastUpdate = setup.getInfo().getTime();

        // freshly spawned player: full health, no armor
        lifeEstimate = new LifeAttributes(100, 0, 0);
        // Lies far in the past, so hasUltraDamage() is false right after a reset even at game time
        // 0.
        ultraDamageExpirationTime = -2 * ULTRA_DAMAGE_DURATION;

        // setting area to all points reachable
        lastKnownLocation = null;
        area.clear();
        area.addAll(setup.getNavigation().getAllReachable());
        scorchedArea.clear();
        areaBoundary.clear();

        // initial target aquisition level for a spawning player
        targetAcquisitionLevel = 0;
    }

    /* target recognition */
    /**
     * Perform and update to account for expectantion of the player whereabouts
     * since the last perceived update, to perceived state of last update. Note
     * that the player isn't visible we want to run the ordinary expectation and
     * conversion of health toward the average life attributes as well as smear
     * the probability that the player is going to be anywhere according to
     * their speed through their previous area, so that we don't believe that
     * they cannot except their usual area, no matter how much they move, due to
     * surprising behavior and or camping the whole time.
     */
    void observe() {
        // Measured from the previous observe() or reset(), whichever came last.
        double timeSinceLastUpdate = setup.getInfo().getTime() - lastUpdate;
        if (player.isVisible()) {
            // updating last known location
            pinpoint(player.getLocation());

            // trying to check for humanness
            evaluateHumannessOfPosition();

            // ACQUISITION: increasing level upon seing the player
            double acquisitionRateRangeModifier = Math.min(1, TARGET_ACQUISITION_LEVEL_GAIN_FULL_RANGE / setup.getInfo().getDistance(player));
            // The gain is scaled by 500 / distance, capped at 1. At 1000 units it is 2 per second,
            // at 500 or closer 4 per second. The cap of 2 means a fully acquired player stays
            // acquired for 2 s after losing sight at 0.5 per second.
            targetAcquisitionLevel = Math.min(2, targetAcquisitionLevel + TARGET_ACQUISITION_LEVEL_GAIN_PER_SECOND * timeSinceLastUpdate * acquisitionRateRangeModifier);
        } else {
            // LIFE: updating the life attributes of health, armor by separate
            // amounts
            double timeSinceUpdate = setup.getInfo().getTime() - lastUpdate;

            // Life converges only while the player is hidden. Each attribute moves separately and
            // never crosses the average.
            lifeEstimate.health = convergeToAverage(lifeEstimate.health, AVERAGE_LIFE.health, timeSinceUpdate);
            lifeEstimate.lowArmor = convergeToAverage(lifeEstimate.lowArmor, AVERAGE_LIFE.lowArmor, timeSinceUpdate);
            lifeEstimate.highArmor = convergeToAverage(lifeEstimate.highArmor, AVERAGE_LIFE.highArmor, timeSinceUpdate);

            // EPICENTER: updating the area without sight
            updateAreaOfHiddenEnemy();

            // ACQUSITION: can be not perceived even though they're still around
            targetAcquisitionLevel = Math.max(0, targetAcquisitionLevel - TARGET_ACQUISITION_LEVEL_LOSS_PER_SECOND * timeSinceLastUpdate);
        }

        // Set in both branches, so the next call's elapsed time covers only the interval since
        // now.
        lastUpdate = setup.getInfo().getTime();
    }

    /* damage */
    /**
     * Applies the damage to the estimated life attributes of the player.
     *
     * @param damage Amount of damage to attribute to the damage function, which
     * then applies it to the best estimatable life attributes at that time.
     *
     */
    void damage(int damage) {
        // Applied regardless of visibility.
        lifeEstimate = Defense.applyDamage(lifeEstimate, damage);
    }

    /**
     * Applies the incoming humanness tag if its deadline hasn't passed yet.
     */
    void tag() {
        // incomingTag and incomingTagDeadline are always set and cleared together. The null check
        // on the tag therefore also keeps the Double deadline from being unboxed as null. An
        // expired tag stays pending until setBeingTagged replaces it.
        if (incomingTag != null && setup.getInfo().getTime() < incomingTagDeadline) {
            humannessTag = incomingTag;
            incomingTag = null;
            incomingTagDeadline = null;
        }
    }

    /* auditory sensations */
    /**
     *
     * @param location
     * @return True if we concluded now that we were in the area of this player
     * because of an oncoming noise and thus altered it.
     */
    boolean noise(Location location) {
        // Any single area navpoint within range is enough. An empty area never claims the noise.
        boolean isNear = false;
        for (NavPoint navPoint : area) {
            if (location.getDistance(navPoint.getLocation()) < MAX_NOISE_LOCALIZATION_RANGE) {
                isNear = true;
                break; // out of for loop
            }
        }
        if (isNear) {
            // A matched noise collapses the whole area around the noise location.
            pinpoint(location);
        }

        return isNear;
    }

    /**
     * Assuming we know the item the player picked up, update its life
     * attributes. Visibility is irrelevant here.
     *
     * @param item
     * @return True if we were able to attribute this to the player.
     */
    boolean pickup(Item item, Location location) {
        // In DUEL the pickup is always accepted. Otherwise every area navpoint must lie within
        // range, and an empty area passes this check.
        switch (setup.getConfiguration().getGameType()) {
            case DUEL:
                // in a duel the pickup can only be made by the player, so
                // we re-pinpoint the area of the player to it.
                pinpoint(location);
                break;
            default:
                // the pickup is attributed only if the whole area of the
                // player lies within range of it.
                for (NavPoint navPoint : area) {
                    if (location.getDistance(navPoint.getLocation()) > MAX_NOISE_PICKUP_ATTRIBUTION_RANGE) {
                        return false;
                    } // else we iterate onward
                }
        }

        // Item types not handled below still return true, so the pickup is not offered to further
        // players.
        ItemType itemType = item.getType();

        //////////////// health and armor
        if (itemType == UT2004ItemType.HEALTH_PACK || itemType == UT2004ItemType.SUPER_HEALTH_PACK
                || itemType == UT2004ItemType.MINI_HEALTH_PACK || itemType == UT2004ItemType.SHIELD_PACK
                || itemType == UT2004ItemType.SUPER_SHIELD_PACK) {
            lifeEstimate = setup.getDefense().applyHealthPickup(lifeEstimate, item);
        }

        //////////////// ultra damage
        if (itemType == UT2004ItemType.U_DAMAGE_PACK) {
            // A second pickup restarts the full duration rather than adding to it.
            this.ultraDamageExpirationTime = setup.getInfo().getTime() + ULTRA_DAMAGE_DURATION;
        }

        return true;
    }

    /* movement */
    /**
     * Try to find if the player is moving along nearby edges, inside their
     * corridors or wildly, and note the observation.
     */
    protected void evaluateHumannessOfPosition() {
        boolean isInCorridor = false;
        // This collection is consumed: its iterator must support removal. Each pass removes the
        // first navpoint and pairs it with every remaining one, so each unordered pair is checked
        // once.
        Collection<NavPoint> nearNavPoints = setup.getNavigation().getNearNavPointsTo(player.getLocation(), NAVPOINT_MOVEMENT_DETECTION_RADIUS);
        while (nearNavPoints.size() >= 2) {
            Iterator<NavPoint> iterator = nearNavPoints.iterator();
            NavPoint a = iterator.next();
            iterator.remove();
            while (iterator.hasNext()) {
                NavPoint b = iterator.next();
                // Links are directed, so edges are collected in both directions between the pair.
                List<NavPointNeighbourLink> possibleEdges = new ArrayList<NavPointNeighbourLink>(2);
                for (NavPointNeighbourLink it : a.getOutgoingEdges().values()) {
                    if (it.getToNavPoint() == b) {
                        possibleEdges.add(it);
                    }
                }
                for (NavPointNeighbourLink it : b.getOutgoingEdges().values()) {
                    if (it.getToNavPoint() == a) {
                        possibleEdges.add(it);
                    }
                }
                for (NavPointNeighbourLink edge : possibleEdges) {
                    // Z is set to 0 so only horizontal deviation counts, not height from jumps or
                    // slopes.
                    double distance = Navigation.distanceToLineSegment(
                            player.getLocation().setZ(0),
                            edge.getFromNavPoint().getLocation().setZ(0),
                            edge.getToNavPoint().getLocation().setZ(0));

                    // The first edge within 25 units ends the evaluation with one navpoint
                    // observation, whatever corridors were seen.
                    if (distance < MAX_NAVPOINT_MOVEMENT_DEVIATION) {
                        this.navpointMovementObservations++;
                        return; // reporting no corridor tho
                    }

                    // The player must be inside the edge's collision radius by at least 25 units.
                    // With a radius of 100, distances from 25 up to 75 count as corridor.
                    if (distance < edge.getCollisionR() - MAX_NAVPOINT_MOVEMENT_DEVIATION) {
                        isInCorridor = true;
                    }
                }
            }
        }

        // With fewer than two nearby navpoints, no pair is checked and the movement counts as
        // wild.
        if (isInCorridor) {
            this.corridorMovementObservations++;
        } else {
            this.wildMovementObservations++;
        }
    }

    /* utils */
    /**
     * Upon a reliable localization of this player perform complete area rehash.
     *
     * @param location
     */
    protected void pinpoint(Location location) {
        // Scorched navpoints are cleared too, so points ruled out earlier can re-enter after the
        // area is rebuilt.
        area.clear();
        scorchedArea.clear();
        areaBoundary.clear();
        lastKnownLocation = location;
        Collection<NavPoint> initialArea = setup.getNavigation().getNearNavPointsTo(location, INITIAL_AREA_RADIUS);
        // If no navpoint lies within 250 units, the area stays empty. The next hidden update then
        // falls back to all reachable navpoints.
        if (initialArea.isEmpty()) {
            return;
        }
        double now = setup.getInfo().getTime();
        for (NavPoint navPoint : initialArea) {
            // 439.5 is the assumed player speed in UT units per second
            double travelTime = location.getDistance(navPoint.getLocation()) / 439.5;
            // A boundary value is the game time by which the player could reach the navpoint. A
            // point 219.75 units away gets now + 0.5 s.
            areaBoundary.put(navPoint, now + travelTime);
            area.add(navPoint);
        }
    }

    /**
     * Calculates a new value of an attribute gradually converging to the
     * average attribute.
     *
     * @param attribute
     * @param average
     * @param timeSecs
     * @return The converged attribute.
     */
    protected double convergeToAverage(double attribute, double average, double timeSecs) {
        // An attribute equal to the average takes the else branch and stays unchanged.
        if (attribute > average) {
            if (setup.getConfiguration().getGameType() == Configuration.GameType.DUEL) {
                // in a duel an above-average attribute is kept
                return attribute;
            } else {
                // converging down, but not under the average
                return Math.max(average, attribute - timeSecs * ATTRIBUTE_CONVERGENCE_PER_SEC);
            }
        } else {
            // Below-average attributes rise in every game type, including DUEL.
            return Math.min(average, attribute + timeSecs * ATTRIBUTE_CONVERGENCE_PER_SEC);
        }
    }

    /**
     * Updates the area of the player while hidden: rules out navpoints we
     * can check and expands the boundary by the player's possible movement.
     */
    protected void updateAreaOfHiddenEnemy() {

        double now = setup.getInfo().getTime();
        Location protagonistLocation = setup.getInfo().getLocation();

        // rule out all nearby navpoints
        Iterator<NavPoint> iterator = area.iterator();
        while (iterator.hasNext()) {
            NavPoint navPoint = iterator.next();
            // Navpoints we can see or that lie within 500 units of us are ruled out. Scorched
            // points are never re-added by expansion until pinpoint, reset or the fallback below
            // clears them.
            if (navPoint.isVisible() || protagonistLocation.getDistance(navPoint.getLocation()) <= MIN_PLAYER_DETECTION_RADIUS) {
                iterator.remove();
                scorchedArea.add(navPoint);

                if (areaBoundary.containsKey(navPoint)) {
                    areaBoundary.remove(navPoint);
                }
            }
        }

        // adding new areas to the area of hazard
        // for each area boundary ro remove if the boundary has reached it or
        // add if the boundary is going to reach
        HashMap<NavPoint, Double> areaBoundaryExtension = new HashMap<NavPoint, Double>();
        // A boundary node stays until it is in the area and all its non-scorched neighbours are in
        // the area too.
        Iterator<Map.Entry<NavPoint, Double>> boundaryIterator = areaBoundary.entrySet().iterator();
        while (boundaryIterator.hasNext()) {
            Map.Entry<NavPoint, Double> boundaryNode = boundaryIterator.next();

            // check if the boundary node is within a presumably reachable distance
            boolean isFullyExpanded = true;
            // if still in area, just expore all neighbours regardless of whether
            // being in area or not to propagate and by the expansion check
            if (!area.contains(boundaryNode.getKey())) {
                // boundary node not yet in the area
                if (boundaryNode.getValue() < now) {
                    // The node joins the area only once its boundary time has passed.
                    area.add(boundaryNode.getKey());
                } else {
                    isFullyExpanded = false;
                }
            }
            // expanding to the neighbours the player could have reached by now
            for (NavPointNeighbourLink outgoingEdge : boundaryNode.getKey().getOutgoingEdges().values()) {
                NavPoint to = outgoingEdge.getToNavPoint();
                if (!area.contains(to) && !scorchedArea.contains(to)) {
                    double distance = boundaryNode.getKey().getLocation().getDistance(to.getLocation());
                    double travelTime = distance / 439.5;
                    double passedTime = now - boundaryNode.getValue(); // value stored the time at which this boundary expires = expected next boundary
                    // The neighbour is added once its travel time has elapsed since the node's
                    // boundary time. A neighbour 879 units away needs 2 s.
                    if (travelTime < passedTime) {
                        area.add(to);
                        // New nodes are stamped with now, so their own neighbours start counting
                        // travel time from this update.
                        areaBoundaryExtension.put(to, now);
                    } else {
                        isFullyExpanded = false;
                    }
                }
            }

            if (isFullyExpanded) {
                boundaryIterator.remove();
            }
        }
        // Merged after the loop, because adding entries during the entry-set iteration would break
        // the iterator.
        areaBoundary.putAll(areaBoundaryExtension);

        // *** safety fail switch
        // if every navpoint got ruled out, we give up knowing where the
        // player is and reset the area to all reachable navpoints.
        if (area.isEmpty()) {
            // Replaces the set object, so the fallback makes the player possible anywhere
            // reachable again.
            area = new HashSet<NavPoint>(setup.getNavigation().getAllReachable());
            scorchedArea.clear();
            areaBoundary.clear();
        }
    }
}
