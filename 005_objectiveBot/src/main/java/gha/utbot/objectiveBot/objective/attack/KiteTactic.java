/*
 * Implements a kiting tactic: the bot retreats to the nav point, within 500 UU of where it is
 * heading, that lies farthest by map distance from the target. findDestination chooses that point,
 * and refreshDestination caches it, recomputing at most every half second. While the tactic is
 * being pursued, a changed destination is sent to the owning objective's goToNavPointOrStop.
 * pursue sets the flag that allows these redirections; abandon only clears it, so the last
 * movement order stays in effect.
 */
package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.objective.IObjective;

import java.util.List;

public class KiteTactic implements ITactic {
    protected static final double SEARCH_RANGE = 500; //500UU
    /**
     * Throttle for refreshDestination; with -1 as the initial refresh time, the first call
     * recomputes whenever game time exceeds -0.5 s.
     */
    protected static final double MIN_DESTINATION_REFRESH_PERIOD = 0.5; //in seconds

    Setup setup;
    EngageSubObjective owner;
    boolean isPursuing;
    NavPoint destination;
    double lastDestinationRefresh;
    public KiteTactic(Setup setup, EngageSubObjective engage) {
        this.setup = setup;
        this.owner = engage;
        isPursuing = false;
        destination = null;
        lastDestinationRefresh = -1;
        refreshDestination();
    }

    @Override
    public void pursue() {
        refreshDestination();
        owner.owner.goToNavPointOrStop(destination);
        isPursuing = true;
    }

    @Override
    public IObjective.ObjectiveViability check() {
        return setup.getNavigation().objectivePathingComponentCheck(destination);
    }

    @Override
    public void logic() {

    }

    @Override
    public void abandon() {
        isPursuing = false;
    }

    @Override
    public List<? extends ILocated> getExpectedPath(Location from) {
        // Starts from the nav point nearest to 'from' rather than the bot's next path point, so
        // the estimate works for any starting location while another tactic is pursued.
        NavPoint navPoint = findDestination(setup, setup.getNavigation().getNearestNavPointTo(from), setup.getNavigation().getNearestNavPointTo(owner.owner.target));
        return setup.getNavigation().computePathTo(from, navPoint);
    }

    @Override
    public String toString() {
        refreshDestination();
        // Calls refreshDestination first, so printing can change the destination and redirect a
        // pursuing bot; the label is the second dot-separated segment of the nav point id.
        return "Kite( "+destination.getId().getStringId().split("\\.")[1]+" )";
    }

    static public boolean isViable(Setup setup, Location targetLocation, Location botLocation) {
        NavPoint navPoint = findDestination(setup, setup.getNavigation().getNextPathNavPointOrNearest(), setup.getNavigation().getNearestNavPointTo(targetLocation));
        return navPoint != null;
    }

    protected void refreshDestination() {
        // Example: last refresh at 10.0 s, so calls before 10.5 s keep the cached destination.
        if (lastDestinationRefresh + MIN_DESTINATION_REFRESH_PERIOD < setup.getInfo().getTime()) {
            lastDestinationRefresh = setup.getInfo().getTime();
            NavPoint newDestination = findDestination(setup, setup.getNavigation().getNextPathNavPointOrNearest(), setup.getNavigation().getNearestNavPointTo(owner.owner.target));
            assert newDestination != null;
            // Compared by reference; a new movement order is issued only when a different nav
            // point object is chosen.
            if (destination != newDestination) {
                destination = newDestination;
                if (isPursuing) {
                    owner.owner.goToNavPointOrStop(destination);
                }
            }
        }
    }

    // picks the nav point near 'from' that is farthest from the target along the map
    protected static NavPoint findDestination(Setup setup, NavPoint from, NavPoint targetNavPoint) {
        NavPoint farthestNavPoint = null;
        // Starting at 0 means a candidate must be strictly farther than zero from the target, and
        // null is returned when the area holds no other nav point.
        double farthestDistance = 0;
        for (NavPoint navPoint : setup.getNavigation().getNearNavPointsTo(from, SEARCH_RANGE)) {
            if (navPoint == from) continue;
            double distance = setup.getFwMap().getDistance(targetNavPoint, navPoint);
            if (distance > farthestDistance) {
                farthestNavPoint = navPoint;
                farthestDistance = distance;
            }
        }
        return farthestNavPoint;
    }

    protected class DistancedNavPoint {
        public NavPoint navPoint;
        public double distance;

        public DistancedNavPoint(NavPoint navPoint, double distance) {
            this.navPoint = navPoint;
            this.distance = distance;
        }

        @Override
        public boolean equals(Object that) {
            if (that instanceof DistancedNavPoint) {
                if (((DistancedNavPoint)that).navPoint == navPoint) return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return navPoint.hashCode();
        }
    }
}
