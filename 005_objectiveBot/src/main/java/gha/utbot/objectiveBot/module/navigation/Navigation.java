package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.RunHint;
import gha.utbot.objectiveBot.objective.IObjective;
import gha.utbot.objectiveBot.objective.UnstuckObjective;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Module controlling all of the movement of the bot. Provides all the navigation functions
 * such as pathing, pathfinding and path optimisation, links nodes, traverse hints and velocity.
 */
public class Navigation {
    /**
     * Min. distance to next focus required for it to be considered reached and switch it for next one.
     */
    protected static final double MIN_PATH_FOCUS_DISTANCE = 500;

    /**
     * Range used by {@link #getMostReachableNavPoint()}.
     */
    protected static final double MOST_REACHABLE_NAVPOINT_SEARCH_RANGE = 750;

    /**
     * Full component configuration.
     */
    protected Setup setup;

    /**
     * Module that allows to follow paths.
     */
    protected IUT2004PathExecutor<ILocated> pathExecutor;

    /**
     * Map holding navPoints along with the time they should be blacklisted until. Used to temporarily
     * blacklist NavPoints.
     */
    protected Map<NavPoint, Double> tabooNavPoints;

    /**
     * Navigation graph builder. Can be safely disposed of after its initialisation is done.
     */
    protected NavigationGraphBuilder navBuilder;

    /**
     * Path bot follows, including any extensions appended to it.
     */
    protected List<ILocated> followedPath;

    /**
     * Index of an element in the followed path that follow "focus" should be.
     */
    protected int currentFocusIndex;

    /**
     * Traversal hints for links. Used for NavPoint pathfinding, contains hints for every link queried
     * of which the graph was set up.
     */
    protected Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap;

    /**
     * Constructor.
     * @param setup full component configuration
     * @param pathExecutor pathExecutor module used to follow paths.
     * @param navBuilder navGraph builder, which is friendly enough to give us all the information
     * we need so we can dispose of it once we're done.
     */
    public Navigation(Setup setup, IUT2004PathExecutor<ILocated> pathExecutor,
                      NavigationGraphBuilder navBuilder) {
        // The builder is kept so that revamping can read its extra path data.
        this.setup = setup;
        this.pathExecutor = pathExecutor;
        this.navBuilder = navBuilder;

        // Create map of temporarily blacklisted NavPoints along with the time they can be reinstated.
        tabooNavPoints = new HashMap<>();

        traverseHintMap = new HashMap<>();

        // Fill in needed nav graph data.
        boolean revampSuccesful = NavigationDatabase.revampNavigationGraph(setup.getWorld().getAll(NavPoint.class),
                navBuilder, traverseHintMap);
        if (!revampSuccesful) {
            setup.getLog().warning("" + Navigation.class + ": Unknown map.");
        }

        // The matrix is rebuilt after the revamp so that reachability and paths use the edited
        // graph, not the one received at connection.
        setup.getFwMap().refreshPathMatrix();
        // Test pathfinding.
        {
            NavPoint reachable = null;
            // Probes ids "<map>.PathNode0", "<map>.PathNode1", … and stops at the first that
            // exists. This needs at least one such id on the map.
            for (int i = 0; reachable == null; ++i) {
                reachable = (NavPoint) setup.getWorld().get(
                        WorldObjectId.get(setup.getGame().getMapName() + ".PathNode" + i));
            }

            // With assertions enabled, any NavPoint that cannot reach the reference node fails
            // construction.
            for (NavPoint navPoint : setup.getWorld().getAll(NavPoint.class).values()) {
                if (setup.getFwMap().reachable(navPoint, reachable)) continue;

                List<NavPoint> clique = new LinkedList<>();
                for (NavPoint cliqueCandidate : setup.getWorld().getAll(NavPoint.class).values()) {
                    if (setup.getFwMap().reachable(navPoint, cliqueCandidate)) {
                        clique.add(cliqueCandidate);
                    }
                }

                assert false;
            }
        }

        // A negative focus index means no path is being followed. updateFocus and
        // getNavigationFocus check it before touching followedPath.
        followedPath = null;
        currentFocusIndex = -1;
    }

    /**
     * Navigation module logic.
     */
    public void logic() {
        updateFocus();
    }

    /**
     * Retrieve traverse hint for the given link.
     * @param link link to query
     * @return hint describing link, or a RunHint if none is known. Unconstrained calling link.getOtherSideFrom()
     * on result is dangerous!
     */
    public ITraverseHint getTraverseHint(NavPointNeighbourLink link) {
        // A link with no hint, including a missing (null) link, is treated as plain running.
        // blurPath and computePathPast depend on this when an edge lookup finds nothing.
        if (traverseHintMap.containsKey(link)) {
            return traverseHintMap.get(link);
        } else {
            return new RunHint();
        }
    }

    /**
     * Returns navPoint closest to our current location.
     * @return navPoint closest to our current location. May not be currently reachable.
     */
    public NavPoint getNearestNavPoint() {
        return getNearestNavPointTo(setup.getInfo().getLocation());
    }

    /**
     * Returns most reachable navPoint using the current location.
     * @return most reachable navPoint using the current location.
     */
    public NavPoint getMostReachableNavPoint() {
        return getMostReachableNavPointTo(setup.getInfo().getLocation());
    }

    /**
     * Returns the most reachable navPoint near the given location, preferring navPoints with small
     * height difference. Falls back to the nearest navPoint if none is within search range.
     *
     * @param from location to get navPoint close to
     *
     * @return most reachable navPoint near given location.
     */
    public NavPoint getMostReachableNavPointTo(Location from) {
        NavPoint mostReachableNavPoint = null;
        double mostReachableNavPointScore = Double.POSITIVE_INFINITY;

        // Candidates are unblacklisted and within 750 units of 3D distance.
        for (NavPoint navPoint : setup.getNavigation().getNearNavPointsTo(from,
                MOST_REACHABLE_NAVPOINT_SEARCH_RANGE)) {

            // Height difference counts three times. A point 300 units away horizontally at the
            // same height scores 300. A point 100 away horizontally and 100 higher scores 100 +
            // 300 = 400, so the first one wins.
            double score = from.getDistance2D(navPoint.getLocation()) +
                    3 * Math.abs(from.getDistanceZ(navPoint.getLocation()));

            if (score < mostReachableNavPointScore) {
                mostReachableNavPoint = navPoint;
                mostReachableNavPointScore = score;
            }
        }
        // Nothing usable lay within range, so fall back to the plain nearest unblacklisted
        // NavPoint at any distance.
        if (mostReachableNavPoint != null) {
            return mostReachableNavPoint;
        } else {
            return getNearestNavPointTo(from);
        }
    }

    /**
     * Returns the navPoint bot is currently approaching if it is following a nav point path.
     * Returns navPoint closest to our next move if bot is navigating from navigation point to arbitrary point
     * in the world. Returns navPoint closest to bot's location otherwise.
     * @return nearest navPoint or null if none can be found.
     */
    public NavPoint getNextPathNavPointOrNearest() {
        ILocated nextPathElement = pathExecutor.getPathElement();

        if (nextPathElement instanceof NavPoint) {
            return (NavPoint) nextPathElement;
        } else if (nextPathElement != null) {
            return getMostReachableNavPointTo(nextPathElement.getLocation());
        } else {
            return getMostReachableNavPoint();
        }
    }

    /**
     * Returns navPoint closest to the given location.
     * @param location location to get navPoint close to
     * @return navPoint closest to given location.
     */
    public NavPoint getNearestNavPointTo(ILocated location) {
        assert location != null;
        Collection<NavPoint> usableNavPoints = setup.getWorld().getAll(NavPoint.class).values();
        // Applies the blacklist, which also purges expired entries.
        usableNavPoints = filterNavPoints(usableNavPoints);

        return DistanceUtils.getNearest(usableNavPoints, location);
    }

    /**
     * Returns all navPoints that can be used at the moment that are within maxDistance from
     * bot's current location.
     * @param maxDistance max distance of returned NavPoints from bot's current location.
     * @return Set of navigation points that are nearer than maxDistance from current location.
     */
    public Set<NavPoint> getNearNavPoints(double maxDistance) {
        return getNearNavPointsTo(setup.getInfo().getLocation(), maxDistance);
    }

    /**
     * Returns all navigation points that can be used at the moment that are within maxDistance from
     * given location.
     * @param location location to search near to
     * @param maxDistance max distance of returned NavPoints from given location.
     * @return Set of navigation points that are nearest to given location from all given navPoints.
     */
    public Set<NavPoint> getNearNavPointsTo(ILocated location, double maxDistance) {
        Set<NavPoint> usableNavPoints = new HashSet<>(setup.getWorld().getAll(NavPoint.class).values());

        usableNavPoints = filterNavPoints(usableNavPoints);

        // filterNavPoints returns a fresh set, so removing from it leaves the world view intact. A
        // point at exactly maxDistance is kept.
        for (Iterator<NavPoint> iterator = usableNavPoints.iterator(); iterator.hasNext();) {
            NavPoint navPoint = iterator.next();

            if (location.getLocation().getDistance(navPoint.getLocation()) > maxDistance) {
                iterator.remove();
            }
        }

        return usableNavPoints;
    }

    /**
     * Finds best route to a given NavPoint using Floyd-Warschall computation.
     *
     * @param to   NavPoint to navigate to
     * @return list of navPoints leading to given NavPoint, or null if no path could be found.
     */
    public List<ILocated> computePathPast(Location from, NavPoint to, double distancePast) {
        Set<ILocated> hardWayPoints = new HashSet<>();

        // The path starts at the best-scored nearby NavPoint, not necessarily the nearest one.
        NavPoint firstNavPoint = getMostReachableNavPointTo(from);
        List<ILocated> path = null;
        // When the start already is the target, the path is just the target.
        if (firstNavPoint != to) {
            // Path from nearest navPoint to to.
            List<NavPoint> navPointPath = this.computeNavPointPath(firstNavPoint, to);
            if (navPointPath == null) return null;

            path = new LinkedList<>(navPointPath);
            assert path.size() <= 1 || path.get(0) != path.get(1);
        } else {
            path = new LinkedList<>();
            path.add(to);
        }


        // Extend path past destination in given direction if requested.
        if (distancePast > 0) {
            // The extension keeps the horizontal heading of the last segment. A last segment of
            // (300, 400, z) has length 500; with distancePast 200 it scales by 0.4 to (120, 160,
            // 0). A zero-length vector stays zero, so the extra point lands on the last one.
            Location pastVector;
            assert path.size() > 0;
            ILocated last = path.get(path.size() - 1);
            if (path.size() >= 2) {
                // Take last path segment as pastVector
                pastVector = last.getLocation().sub(path.get(path.size() - 2).getLocation()).setZ(0);
            } else {
                // fake pastVector from given from
                pastVector = last.getLocation().sub(from).setZ(0);
            }
            if (pastVector.getLength() > 0) pastVector = pastVector.scale(distancePast / pastVector.getLength());

            // The destination itself must not be blurred, or the extension would start from a
            // shifted point.
            hardWayPoints.add(path.get(path.size() - 1));

            Location lastWayPoint = last.getLocation().add(pastVector);
            if (last instanceof NavPoint) {
                NavPoint lastNavPoint = (NavPoint) last;
                path.add(new BlurredNavPoint(lastNavPoint, lastWayPoint));
            } else {
                path.add(lastWayPoint);
            }
        }
        // The first element is always a NavPoint here, since the path came from
        // computeNavPointPath or is the single target.
        if (path.size() >= 2) {
            // Check if we can skip first navPoint entirely.
            NavPoint first = (NavPoint) path.get(0);
            ILocated second = path.get(1);

            boolean canRemove = true;
            if (second instanceof NavPoint) {
                NavPoint secondNav = (NavPoint) second;
                // The first NavPoint is kept when leaving it needs a special traversal rather than
                // a plain run.
                if (!(getTraverseHint(first.getOutgoingEdges().get(secondNav.getId())) instanceof RunHint)) {
                    canRemove = false;
                }
            }
            if (canRemove) {
                double fromToSecond = from.getDistance(second.getLocation());
                double fisrtToSecond = firstNavPoint.getLocation().getDistance(second.getLocation());

                // Remove first element in path if we're closer to second element than first one or
                // if first navPoint is still too close.
                double fromToFirst = from.getDistance(firstNavPoint.getLocation());
                // The first node is skipped if the bot is nearer to the second node than the first
                // node is. For example, with first-to-second at 400 and bot-to-second at 300, the
                // first is skipped. It is also skipped if the bot is under 150 units from the
                // first node.
                if (fromToSecond < fisrtToSecond || fromToFirst < 150) {
                    path.remove(0);
                }
            }
        }

        // blurPath never moves index 0, so the start of the path stays exact.
        return blurPath(path, hardWayPoints);
    }

    /**
     * Replaces current path bot is following. Bot focuses on specified NavPoint.
     * @param path path that bot is to follow.
     */
    public void followPath(List<ILocated> path) {
        assert !path.isEmpty();

        // A private copy keeps later extendPath additions out of the caller's list. The executor
        // still receives the caller's list.
        followedPath = new ArrayList<>(path);
        currentFocusIndex = 0;
        updateFocus();

        pathExecutor.followPath(new PrecomputedPathFuture<>(path.get(0),
                path.get(path.size() - 1), path));
    }

    /**
     * Extends currently followed path with a new path.
     * @param path path extending currently followed path.
     */
    public void extendPath(List<ILocated> path) {
        if (pathExecutor.isExecuting()) {}

        // This requires an earlier followPath; otherwise followedPath is null.
        followedPath.addAll(path);
        updateFocus();

        pathExecutor.extendPath(path);
    }

    /**
     * Stops whatever current path bot is folowing and stops all movement.
     */
    public void stop() {
        pathExecutor.stop();

        setup.getMovement().stop();
    }

    /**
     * @return true if bot is currently following a path.
     */
    public boolean isExecuting() {
        return pathExecutor.isExecuting();
    }

    /**
     * Overrides current bot's focus on it's current path with given object. Note that bot will
     * go back to following path after it's done dealing with the object
     * focused on.
     * @param focus object to focus on
     */
    public void setFocus(ILocated focus) {
        // Ignored while no path is being executed.
        if (pathExecutor.isExecuting()) {
            pathExecutor.setFocus(focus);
        }
    }

    /**
     * Finds best route to a given NavPoint using Floyd-Warschall computation.
     *
     * @param to   NavPoint to navigate to
     * @return list of navPoints leading to given NavPoint, or null if no path could be found.
     */
    public List<ILocated> computePathTo(Location from, NavPoint to) {
        return computePathPast(from, to, 0);
    }



    /**
     * Returns true if given navPoint is reachable, false otherwise.
     * @param navPoint navPoint to check reachability of.
     * @return true if given navPoint is reachable, false otherwise.
     */
    public boolean canReach(NavPoint navPoint) {
        // Reachability is judged from the NavPoint that getMostReachableNavPoint picks for the
        // bot, not from the bot's exact position.
        return setup.getFwMap().reachable(getMostReachableNavPoint(), navPoint);
    }

    /**
     * Makes specified NavPoint unavailable for the next duration seconds.
     * @param destination navPoint that is not to be used
     * @param timeout amount of time that navPoint should remain unused
     */
    public void tabooizeNavpoint(NavPoint destination, double timeout) {
        // Stores an absolute game time. At time 100 with timeout 10, the point is usable again
        // once time passes 110. A repeated call overwrites the entry, even with an earlier expiry.
        tabooNavPoints.put(destination, setup.getInfo().getTime() + timeout);
    }

    /**
     * Returns a new set with all NavPoints from given collection that are not blacklisted.
     * Expired blacklist entries are dropped along the way.
     * @param candidates collection of NavPoints to filter.
     * @return set of candidates that are not blacklisted.
     */
    public Set<NavPoint> filterNavPoints(Collection<NavPoint> candidates) {
        double currentTime = setup.getInfo().getTime();
        for (Iterator<Map.Entry<NavPoint, Double>> i = tabooNavPoints.entrySet().iterator(); i.hasNext();) {
            Map.Entry<NavPoint, Double> taboo = i.next();

            // Strict comparison, so an entry expiring exactly now still blocks.
            if (taboo.getValue() < currentTime) {
                i.remove();
            }
        }

        Set<NavPoint> retval = new HashSet<>();
        for (NavPoint navPoint : candidates) {
            if (!tabooNavPoints.containsKey(navPoint)) {
                retval.add(navPoint);
            }
        }

        return retval;
    }

        /**
     * Computes path between the navPoints provided using Floyd-Warshall algorithm.
     *
     * @param from NavPoint you're going from.
     * @param to   NavPoint you're trying to reach.
     *
     * @return Path if it exists, null otherwise.
     */
    public List<NavPoint> computeNavPointPath(NavPoint from, NavPoint to) {
        // Checked first so that computePath is only asked for connected pairs. The result is a
        // mutable copy.
        if (!setup.getFwMap().reachable(from, to)) return null;

        IPathFuture<NavPoint> fwPath = setup.getFwMap().computePath(from, to);
        assert  fwPath != null && fwPath.get() != null;
        return new LinkedList<>(fwPath.get());
    }

    /**
     * Computed lazily on first use and never refreshed. Reachability is from the reference
     * PathNode, not from the bot, and ignores the blacklist.
     */
    Set<NavPoint> allReachable = null;

    /**
     * Returns an unmodifiable set of all reachable navPoints.
     * @return an unmodifiable set if all reachable navPoints.
     */
    public Set<NavPoint> getAllReachable() {
        if (allReachable == null) {
            allReachable = new HashSet<>(setup.getWorld().getAll(NavPoint.class).values());

            NavPoint reachable = null;
            for (int i = 0; reachable == null; ++i) {
                reachable = (NavPoint) setup.getWorld().get(
                        WorldObjectId.get(setup.getGame().getMapName() + ".PathNode" + i));
            }
            Iterator<NavPoint> iterator = allReachable.iterator();
            FloydWarshallMap fwMap = setup.getFwMap();
            while (iterator.hasNext()) {
                NavPoint navPoint = iterator.next();

                if (!fwMap.reachable(reachable, navPoint)) {
                    iterator.remove();
                }
            }

            allReachable = Collections.unmodifiableSet(allReachable);
        }

        return allReachable;
    }

    /**
     * Checks whether a target navPoint can be reached.
     * @param destination target navPoint we need to reach.
     * @return ObjectiveViability containing whether we can reach the taget navPoint.
     */
    public IObjective.ObjectiveViability objectivePathingComponentCheck(NavPoint destination) {
        // Order matters: an unavailable path is reported before reached, stuck or stopped.
        // Unreachable and stuck destinations are blacklisted for 10 units of game time. Only the
        // stuck case proposes a follow-up objective.
        if (pathExecutor.isPathUnavailable()) {
            setup.getNavigation().tabooizeNavpoint(destination, 10);
            return IObjective.ObjectiveViability.createFailed("No path to navPoint.", null);
        } else if (pathExecutor.isTargetReached()) {
            // Strange. This navPoint should have already been blacklisted (make sure what it is) and probably needs to
            // be forced into details recheck.
            return IObjective.ObjectiveViability.createFailed("NavPoint reached.", null);
        } else if (pathExecutor.isStuck()) {
            setup.getNavigation().tabooizeNavpoint(destination, 10);
            return IObjective.ObjectiveViability.createFailed("Stuck on path to navPoint.", new UnstuckObjective(setup));
        } else if (!pathExecutor.isExecuting()) {
            return IObjective.ObjectiveViability.createFailed("Stopped.", null);
        } else
            return IObjective.ObjectiveViability.createViable();
    }

    /**
     * Returns the object bot is currently trying to face.
     * @return the object bot is currently trying to face.
     */
    public ILocated getNavigationFocus() {
        if (currentFocusIndex < 0) return null;
        return followedPath.get(currentFocusIndex);
    }


    /**
     * Computes length of a path as a sum of distances between consecutive nodes.
     * Distance between start location and first node is not included.
     * @param path path whose length should be calculated.
     * @return length of the path.
     */
    public static double computePathLength(List<? extends ILocated> path) {
        // An empty or single-element path has length 0.
        if (path.size() <= 1) return 0;

        Iterator<? extends ILocated> iterator = path.iterator();
        ILocated previous = iterator.next();
        double retval = 0;
        while (iterator.hasNext()) {
            ILocated current = iterator.next();

            retval += previous.getLocation().getDistance(current.getLocation());

            previous = current;
        }
        return retval;
    }

    /**
     * Computes length of a path including distance between provided starting point and first
     * node as a sum of distances between consecutive nodes.
     * @param start starting point distance from which to first node is included
     * @param path path whose length should be calculated.
     * @return length of the path.
     */
    public static double computePathLengthWithLeadIn(ILocated start, List<? extends ILocated> path) {
        assert !path.isEmpty();
        return start.getLocation().getDistance(path.get(0).getLocation()) +
                computePathLength(path);
    }

    /**
     * Computes length of a path remaining form currentPosition.
     * Finds the waypoint that is closest to provided current position and then computes
     * the remaining length from then on.
     * @param currentPosition position we're currently at
     * @param path path whose remaining length should be calculated.
     * @return remaining length of the path.
     */
    public static double computeRemainingPathLength(ILocated currentPosition, List<? extends ILocated> path) {
        // Accumulation restarts at every strictly closer waypoint, so the result is the distance
        // to the closest waypoint plus the path after it. For points at 0, 100 and 300 on a line,
        // a position at 90 gives 10 + 200 = 210. On a tie, the earlier waypoint wins. An empty
        // path gives 0.
        double distanceToClosestWayPoint = Double.POSITIVE_INFINITY;
        double remainingPathLenght = 0;
        ILocated previous = null;

        for (ILocated wayPoint : path) {
            double distanceToWayPoint = currentPosition.getLocation().getDistance(wayPoint.getLocation());

            if (distanceToWayPoint < distanceToClosestWayPoint) {
                distanceToClosestWayPoint = distanceToWayPoint;
                remainingPathLenght = distanceToWayPoint;
            } else {
                remainingPathLenght += previous.getLocation().getDistance(wayPoint.getLocation());
            }
            previous = wayPoint;
        }

        return remainingPathLenght;
    }

    /**
     * Computes distance from a point to given line segment (line limited by two points).
     * @param point point the distance to is being measured
     * @param startPoint starting point of the line segment
     * @param endPoint end point of the line segment
     * @return distance of the point from the line given by the line segment.
     */
    public static double distanceToLineSegment(Location point, Location startPoint, Location endPoint) {
        {
            // A positive value means the point lies beyond endPoint along the segment direction,
            // so the end is nearest.
            double dot1 = point.sub(endPoint).dot(endPoint.sub(startPoint));
            if (dot1 > 0)
                return endPoint.getDistance(point);
        }

        {
            // Likewise, a positive value means the point lies before startPoint.
            double dot2 = point.sub(startPoint).dot(startPoint.sub(endPoint));
            if (dot2 > 0)
                return startPoint.getDistance(point);
        }

        return distanceToLine(point, startPoint, endPoint);
    }

    /**
     * Computes distance from a point to given line (infinite line passing trough two given points).
     * @param point point the distance to is being measured
     * @param startPoint a point the line passes trough.
     * @param endPoint a point the line passes trough.
     * @return distance of the point from the line given the two points the line passes trough.
     */
    public static double distanceToLine(Location point, Location startPoint, Location endPoint) {
        Location lineVector = endPoint.sub(startPoint);
        // Equals |v × (start − point)| / |v|. When the two points coincide, the length is 0 and
        // the result is NaN.
        return lineVector.cross(startPoint.sub(point)).getLength() / lineVector.getLength();
    }

    /**
     * A random walk kept across calls. Each blur moves it by less than 1/6 either way and clamps
     * it to [0, 1], so consecutive paths are correlated.
     */
    protected double randomAxisWeight = 0.5;

    /**
     * Takes given path and "blurs", or, randomises, it, by moving all the NavPoints contained a bit
     * to increase variance, with few exceptions:
     * - Lift centers aren't moved at all
     * - NavPoints that are in hardWayPoints set aren't moved.
     * This method is used to increase variance of bot's runs along a path and therefore making it seem
     * less like a bot.
     * @param path path to blur
     * @param hardWayPoints NavPoints that are not to be moved
     * @return blurred path.
     */
    protected List<ILocated> blurPath(final List<ILocated> path, Set<ILocated> hardWayPoints) {
        ArrayList<ILocated> inputPath = new ArrayList<>(path);
        LinkedList<ILocated> outputPath = new LinkedList<>();

        for (int i = 0; i < inputPath.size(); ++i) {
            int previous = i-1;
            int current = i;
            int next = i+1;

            // The first element, non-NavPoints and hard waypoints pass through at their exact
            // positions.
            if (previous < 0 || !(inputPath.get(current) instanceof NavPoint) ||
                    hardWayPoints.contains(inputPath.get(current))) {
                outputPath.add(inputPath.get(current));
                continue;
            }

            NavPoint navPoint = (NavPoint) inputPath.get(current);

            if (navPoint.isLiftCenter()) {
                outputPath.add(navPoint);
            } else {
                double corridorSize = Double.POSITIVE_INFINITY;
                if (inputPath.get(previous) instanceof NavPoint) {
                    NavPoint origin = (NavPoint) inputPath.get(previous);

                    NavPointNeighbourLink incommingCorridor = navPoint.getIncomingEdges().get(origin.getId());
                    // Special traversals and lift links need the exact node position, so the node
                    // is not moved.
                    if (!(getTraverseHint(incommingCorridor) instanceof RunHint) ||
                            origin.isLiftCenter()) {
                        outputPath.add(inputPath.get(current));
                        continue;
                    }

                    // The offset is limited by the narrower adjacent link. Collision radii of 200
                    // and 120 give 120, and the 25-unit margin leaves 95.
                    corridorSize = Math.min(corridorSize, incommingCorridor.getCollisionR());
                }
                if (inputPath.size() > next && inputPath.get(next) instanceof NavPoint) {
                    NavPoint sink = (NavPoint) inputPath.get(next);

                    NavPointNeighbourLink outgoingCorridor = navPoint.getOutgoingEdges().get(sink.getId());
                    if (!(getTraverseHint(outgoingCorridor) instanceof RunHint) ||
                            sink.isLiftCenter()) {
                        outputPath.add(navPoint);
                        continue;
                    }

                    corridorSize = Math.min(corridorSize, outgoingCorridor.getCollisionR());
                }

                // Infinity remains only when neither neighbour is a NavPoint; there is then no
                // width to limit the offset.
                if (corridorSize == Double.POSITIVE_INFINITY) {
                    outputPath.add(navPoint);
                    continue;
                } else {
                    corridorSize = Math.max(0, corridorSize - 25);
                }

                Direction axisDirection;
                double angleBetweenOriginAndSink;

                if (previous < 0) {
                    assert previous == -1;
                    Location sinkOffset = inputPath.get(next).getLocation().sub(navPoint.getLocation());
                    Direction sinkDirection = Direction.fromVector(sinkOffset);

                    axisDirection = new Direction(sinkDirection.getAzimuth() - Math.PI/2, 0);
                    angleBetweenOriginAndSink = Math.PI;
                } else if (0 <= previous && next < inputPath.size()) {
                    Location originOffset = inputPath.get(previous).getLocation().sub(navPoint.getLocation());
                    Direction originDirection = Direction.fromVector(originOffset);

                    Location sinkOffset = inputPath.get(next).getLocation().sub(navPoint.getLocation());
                    Direction sinkDirection = Direction.fromVector(sinkOffset);

                    axisDirection = new Direction(originDirection.getAzimuth() + Direction.computeTurn(originDirection.getAzimuth(), sinkDirection.getAzimuth())/2,
                            (originDirection.getElevation() + sinkDirection.getElevation())/2);
                    angleBetweenOriginAndSink = Math.acos(originOffset.getNormalized().dot(
                            sinkOffset.getNormalized()));
                } else {
                    Location originOffset = inputPath.get(previous).getLocation().sub(navPoint.getLocation());
                    Direction originDirection = Direction.fromVector(originOffset);

                    axisDirection = new Direction(originDirection.getAzimuth() + Math.PI/2, 0);

                    angleBetweenOriginAndSink = Math.PI;
                }

                randomAxisWeight += (Math.random() - 0.5) / 3;
                randomAxisWeight = Math.max(0, Math.min(1, randomAxisWeight));
                // The factor ranges from 1 − 2w to 1. At a right-angle corner with w = 0.5, it is
                // 1 − 0.5 = 0.5, half the corridor along the axis. A straight pass (angle π) gives
                // 1 − 2w, which is negative for w > 0.5 and moves the point to the opposite side.
                double axisGravity = 1 - (randomAxisWeight * 2 *
                        (angleBetweenOriginAndSink / Math.PI));
                Location wayPointOffset = axisDirection.makeVector(corridorSize * axisGravity);

                Location wayPoint = navPoint.getLocation().add(wayPointOffset);
                outputPath.add(new BlurredNavPoint(navPoint, wayPoint));
            }
        }

        return outputPath;
    }

    /**
     * Moves bot's current navPath focus to next path elements while the current one is closer
     * than MIN_PATH_FOCUS_DISTANCE.
     */
    protected void updateFocus() {
        // No path is followed.
        if (currentFocusIndex < 0) {
            return;
        }

        Location botLocation = setup.getInfo().getLocation();
        // The focus skips elements closer than 500 units to the bot but never goes past the last
        // element. With elements 200, 450 and 900 units away, the focus moves to the third.
        while (currentFocusIndex + 1 < followedPath.size() &&
                botLocation.getDistance(followedPath.get(currentFocusIndex).getLocation()) < MIN_PATH_FOCUS_DISTANCE) {
            currentFocusIndex++;
        }
    }
}
