/*
 * Captures one snapshot of the geometry for a single running step. It takes the bot's position,
 * view direction and velocity, plus the destination. The constructor computes the straight,
 * horizontal and vertical distances, the directions to the destination and of movement, the
 * azimuth deviations, and all four reachable jump distances for the slope toward the destination.
 * After construction, nothing changes these values; the getters only return them.
 */
package gha.utbot.objectiveBot.module.runner;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.Direction;

public class Runnometry {
	protected Location origin, position, destination, nextDestination;
	/**
	 * The deviation fields are absolute turn angles, which the runner compares against thresholds
	 * in radians. The four jump-distance fields are Jumping results and are zero when that jump
	 * does not fit.
	 */
	protected double distance, distance2d, distanceZ, azimuthDeviation, azimuthDeviationAfterDodge, horizontalVelocity,
		jumpDistance, doubleJumpDistance, dodgeDistance, dodgeAirjumpDistance;
	protected Direction destinationDirection, movementDirection, direction;
	protected Velocity velocity;
	protected ILocated focus;
	protected NavPointNeighbourLink navPointLink;
	
	public Runnometry(Location origin, Location destination, Location nextDestination, NavPointNeighbourLink navPointLink,
			Location position, Direction direction, Velocity velocity, ILocated focus) {
		this.origin = origin;
		this.position = position;
		this.destination = destination;
		this.nextDestination = nextDestination;
		this.direction = direction;
		this.velocity = velocity;
		this.focus = focus;
		this.navPointLink = navPointLink;
		// The vertical component is dropped so that only ground speed feeds the jump and double
		// jump distances.
		horizontalVelocity = velocity.setZ(0).size();
		distance = position.getDistance(destination);
		distance2d = position.getDistance2D(destination);
		distanceZ = position.getDistanceZ(destination);
		// The direction is measured from the current position, not from origin, so its elevation
		// is the slope the bot currently faces toward the destination.
		destinationDirection = Direction.fromVector(destination.sub(position));
		movementDirection = Direction.fromVector(velocity.asLocation());
		// Jump and double jump distances depend on the current horizontal speed. Both dodge
		// variants use the fixed dodge speed, so they depend only on elevation.
		jumpDistance = Jumping.computeJumpDistance(destinationDirection.getElevation(), horizontalVelocity);
		doubleJumpDistance = Jumping.computeDoubleJumpDistance(destinationDirection.getElevation(), horizontalVelocity);
		dodgeDistance = Jumping.computeDodgeDistance(destinationDirection.getElevation());
		dodgeAirjumpDistance = Jumping.computeDodgeAirjumpDistance(destinationDirection.getElevation());
		// computeTurn gives a signed turn from the movement azimuth to the destination azimuth.
		// Only its magnitude is kept.
		double azimuthDiffMovementToDestination = Direction.computeTurn(movementDirection.getAzimuth(), destinationDirection.getAzimuth());
		azimuthDeviation = Math.abs(azimuthDiffMovementToDestination);
		// Taking the maximum with the view-direction deviation keeps this small only when both the
		// movement and the facing point at the destination.
		azimuthDeviationAfterDodge = Math.max(azimuthDeviation, Math.abs(Direction.computeTurn(direction.getAzimuth(), destinationDirection.getAzimuth())));
	}
	
	/**
	 * Location the bot is running from, as passed to runToLocation.
	 */
	public Location getOrigin() {
		return origin;
	}
	
	/**
	 * Where the bot is.
	 */
	public Location getTravelerLocation() {
		return position;
	}

	/**
	 * Where the bot intends to go.
	 */
	public Location getDestination() {
		return destination;
	}

	/**
	 * Where the bot is expected to go after his destination.
	 */
	public Location getNextDestination() {
		return nextDestination;
	}

	public Direction getDestinationDirection() {
		return destinationDirection;
	}

	public Direction getMovementDirection() {
		return movementDirection;
	}

	/**
	 * TrickJumpRunner reads the field directly instead of using this getter.
	 */
	protected double getAzimuthDeviation() {
		return azimuthDeviation;
	}
	
	/**
	 * The maximum of movement and looking direction deviations from the destination direction.
	 */
	public double getAzimuthDeviationAfterDodge() {
		return azimuthDeviationAfterDodge;
	}

	/**
	 * Euclidean distance to destination.
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Distance to destination 2d projected.
	 */
	public double getDistance2d() {
		return distance2d;
	}

	/**
	 * Distance to destination along the z axis.
	 */
	public double getDistanceZ() {
		return distanceZ;
	}

	public Direction getDirection() {
		return direction;
	}

	public Velocity getVelocity() {
		return velocity;
	}

	public double getHorizontalVelocity() {
		return horizontalVelocity;
	}

	public double getJumpDistance() {
		return jumpDistance;
	}

	public double getDoubleJumpDistance() {
		return doubleJumpDistance;
	}

	public double getDodgeDistance() {
		return dodgeDistance;
	}

	public double getDodgeAirjumpDistance() {
		return dodgeAirjumpDistance;
	}

	public ILocated getFocus() {
		return focus;
	}

	public NavPointNeighbourLink getNavPointLink() {
		return navPointLink;
	}
	
	/**
	 * This is the view-only part of azimuthDeviationAfterDodge. It is recomputed on every call.
	 */
	public double getWatchDeviation() {
		return Math.abs(Direction.computeTurn(direction.getAzimuth(), destinationDirection.getAzimuth()));
	}

}
