/*
 * Implements strafing: the bot runs back and forth along a 300 UU segment centered on the midpoint
 * of a nearby nav graph edge and perpendicular to the bearing from that center to the target.
 * findPatternCenter picks the closest edge midpoint that passes the clearance test in
 * lineIntersectsStrafeSegment. createPattern turns that center into an alternating list of points,
 * which is handed to followPath. refreshPattern rebuilds the pattern only when the target's
 * bearing drifts beyond 30 degrees, and logic switches between crouching and standing on every
 * iteration depending on distance and weapon.
 */
package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.gunnery.GunDescriptor;
import gha.utbot.objectiveBot.module.navigation.Direction;
import gha.utbot.objectiveBot.objective.IObjective;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point2d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

public class StrafeTactic implements ITactic {
    /**
     * Largest change in target bearing (30 degrees) that refreshPattern tolerates before
     * rebuilding the pattern.
     */
    protected static final double DIRECTION_TOLERANCY = Math.PI/6;
    protected static final double AREA_SEARCH_RANGE = 500;
    private static final double STRAFE_LENGTH = 150; //in UU
    private static final double MAX_STRAFE_EDGE_ELEVATION = Math.toRadians(20); //in radians
    private static final int PATTERN_NODE_COUNT = 50;
    /**
     * Beyond this distance in UU the bot crouches if its weapon has a hitscan mode.
     */
    protected static final double MIN_CROUCH_DISTANCE = 1000;

    protected Setup setup;
    protected EngageSubObjective owner;
    protected boolean isPursuing;
    protected Location patternCenter;
    protected List<ILocated> pattern;
    /**
     * Null until a pattern center has been found; while null, refreshPattern searches again on
     * every call.
     */
    protected Double patternAzimuth;
    public StrafeTactic(Setup setup, EngageSubObjective engage) {
        this.setup = setup;
        this.owner = engage;
        isPursuing = false;
        pattern = null;
        patternAzimuth = null;
        refreshPattern();
    }

    @Override
    public void pursue() {
        refreshPattern();
        startStrafingOrStop();
        isPursuing = true;
    }

    @Override
    public IObjective.ObjectiveViability check() {
        // Passes null because the tactic has no single destination nav point.
        return setup.getNavigation().objectivePathingComponentCheck(null);
    }

    @Override
    public void logic() {
        GunDescriptor currentWeapon = GunDatabase.getGunDescriptor(setup.getWeaponry().getCurrentWeapon().getType());
        // Crouches only when more than 1000 UU from the target and either fire mode of the current
        // weapon is hitscan; closing in or switching weapon makes the bot stand on the next
        // iteration.
        if (setup.getInfo().getLocation().getDistance(owner.owner.target.getLocation()) > MIN_CROUCH_DISTANCE && (currentWeapon.getPrimaryMode().isHitScan() || currentWeapon.getSecondaryMode().isHitScan())) {
            setup.getMovement().crouch();
        } else {
            setup.getMovement().standUp();
        }
    }

    @Override
    public void abandon() {
        // Stands up here because logic may have left the bot crouched.
        setup.getMovement().standUp();
        isPursuing = false;
    }

    @Override
    public List<? extends ILocated> getExpectedPath(Location from) {
        Location patternCenter = findPatternCenter(setup, owner.owner.target.getLocation(), from);
        // Null when no edge around 'from' passes the slope and clearance tests.
        if (patternCenter == null) return null;
        return createPattern(Direction.fromVector(owner.owner.target.getLocation().sub(patternCenter)).getAzimuth(), patternCenter);
    }

    static public boolean isViable(Setup setup, Location targetLocation, Location botLocation) {
        return (findPatternCenter(setup, targetLocation, botLocation) != null);
    }

    protected void startStrafingOrStop() {
        if (pattern != null) setup.getNavigation().followPath(pattern);
        else setup.getNavigation().stop();
    }

    protected void refreshPattern() {
        Location targetLocation = owner.owner.target.getLocation();
        Location botLocation = setup.getInfo().getLocation();
        double currentTargetAzimuth = Direction.fromVector(targetLocation.sub(botLocation)).getAzimuth();
        // Example: a pattern built at azimuth 0 is rebuilt when the target bearing reaches 0.6
        // rad, above PI/6 (about 0.52), but kept at 0.4 rad.
        if (patternAzimuth == null || Math.abs(Direction.computeTurn(patternAzimuth, currentTargetAzimuth)) > DIRECTION_TOLERANCY) {
            Location patternCenter = findPatternCenter(setup, targetLocation, botLocation);
            // If no center is found, the previous pattern and azimuth are kept.
            if (patternCenter != null) {
                patternAzimuth = Direction.fromVector(targetLocation.sub(patternCenter)).getAzimuth();
                pattern = createPattern(patternAzimuth, patternCenter);
            }
            // Re-issues movement so a pursuing bot follows the new pattern, or stops if none has
            // ever been built.
            if (isPursuing) startStrafingOrStop();
        }
    }

    protected static Location findPatternCenter(Setup setup, Location targetLocation, Location botLocation) {
        NavPoint nearest = setup.getNavigation().getNearestNavPointTo(botLocation);
        double nearestDistance = botLocation.getDistance(nearest.getLocation());
        Set<NavPoint> navPoints = setup.getNavigation().getNearNavPointsTo(botLocation, AREA_SEARCH_RANGE);
        List<NavPointNeighbourLink> navPointLinks = new LinkedList<>();
        for (NavPoint navPoint : navPoints) {
            // Skips nav points whose estimated distance (bot to its nearest nav point in a
            // straight line, plus the map distance onward) exceeds 500 UU; links are kept only
            // when both ends lie in the search set.
            if (nearestDistance + setup.getFwMap().getDistance(nearest, navPoint) > AREA_SEARCH_RANGE) continue;
            for (NavPointNeighbourLink linkOut : navPoint.getOutgoingEdges().values()) {
                if (navPoints.contains(linkOut.getToNavPoint())) navPointLinks.add(linkOut);
            }
        }
        Location bestCenter = null;
        double bestCenterDistance = Double.POSITIVE_INFINITY;
        for (NavPointNeighbourLink link : navPointLinks) {
            if (link.getFlags() != 1) continue; //only plain links
            Location from = link.getFromNavPoint().getLocation();
            Location to = link.getToNavPoint().getLocation();
            // Rejects edges sloping more than 20 degrees up or down.
            if (Math.abs(Direction.fromVector(to.sub(from)).getElevation()) > MAX_STRAFE_EDGE_ELEVATION) continue;
            Point2d from2d = new Point2d(from.x, from.y);
            Point2d to2d = new Point2d(to.x, to.y);
            Point2d center2d = new Point2d(from2d);
            center2d.interpolate(to2d, 0.5);
            // The 3D midpoint is the candidate center; the 2D copy feeds the intersection tests.
            Location center = from.interpolate(to, 0.5);
            Direction targetDirection = Direction.fromVector(targetLocation.sub(center));
            // Strafe direction is horizontal and perpendicular to the bearing from the center to
            // the target, 150 UU long.
            Location strafeVector3d = new Direction(targetDirection.getAzimuth() + Math.PI / 2, 0).makeVector(STRAFE_LENGTH);
            Vector2d strafeVector = new Vector2d(strafeVector3d.x, strafeVector3d.y);
            Vector2d lengthVector = new Vector2d(to2d); //we need vector of edge length
            lengthVector.sub(from2d); //now we rotate it by 90 degrees so it points across the edge
            Vector3d axis = new Vector3d(lengthVector.x, lengthVector.y, 0);
            Matrix3d matrix = new Matrix3d();
            matrix.rotZ(Math.PI / 2);
            matrix.transform(axis);
            Vector2d widthVector = new Vector2d(axis.x, axis.y);
            // Scales the perpendicular to the link's collision radius, so the corner sits that
            // radius sideways from the edge's end point.
            widthVector.scale(link.getCollisionR() / widthVector.length());
            Point2d corner = new Point2d(to2d);
            corner.add(widthVector);
            // Discards the edge if the line through the corner, running across or along the edge,
            // crosses the strafe segment within 150 UU of the center.
            if (lineIntersectsStrafeSegment(corner, widthVector, center2d, strafeVector)) continue;
            if (lineIntersectsStrafeSegment(corner, lengthVector, center2d, strafeVector)) continue; //there is obstacle in our way
            // Of the edges that remain, the one whose midpoint is nearest the bot wins.
            double centerDistance = botLocation.getDistance(center);
            if (centerDistance < bestCenterDistance) {
                bestCenter = center;
                bestCenterDistance = centerDistance;
            }
        }
        return bestCenter;
    }

    protected static List<ILocated> createPattern(double targetAzimuth, Location patternCenter) {
        Direction patternAxisDirection = new Direction(targetAzimuth + Math.PI / 2, 0);
        List<ILocated> retval = new ArrayList<>(PATTERN_NODE_COUNT + 1);
        retval.add(patternCenter);
        Location left = patternCenter.add(patternAxisDirection.makeVector(STRAFE_LENGTH));
        Location right = patternCenter.sub(patternAxisDirection.makeVector(STRAFE_LENGTH));
        Location odd = left, even = right;
        // Randomizes which side the bot visits first.
        if (Math.random() > 0.5) {
            odd = right;
            even = left;
        }
        // The loop variable advances by two per pass, so i takes 0, 2, ..., 50: 26 passes that add
        // 52 alternating points after the center.
        for (int i = 0; i < PATTERN_NODE_COUNT + 1; i++) {
            retval.add(odd);
            i++; //one more!
            retval.add(even);
        }
        return retval;
    }

    // checks whether the line crosses the strafe segment within its half-length on either side of its center
    protected static boolean lineIntersectsStrafeSegment(Point2d pointOnLine, Vector2d lineVector, Point2d strafeCenter, Vector2d strafeVector) {
        // Cross product of the two direction vectors; a value near zero means the line is almost
        // parallel to the segment, which is reported as no intersection.
        double denominator = strafeVector.y * lineVector.x - strafeVector.x * lineVector.y;
        if (Math.abs(denominator) < 0.1) return false;
        // Solves for t where strafeCenter + t*strafeVector lies on the line; strafeVector spans
        // one half of the segment, so |t| < 1 means within 150 UU of the center on either side.
        double intersectionFactor = (lineVector.x * (pointOnLine.y - strafeCenter.y) - lineVector.y * (pointOnLine.x - strafeCenter.x)) / denominator;
        return (Math.abs(intersectionFactor) < 1);
    }
}
