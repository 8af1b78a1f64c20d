package gha.utbot.objectiveBot.module.intel.engagement;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is supposedly immutable after construction.
 */
public class Engagement {
	/**
	 * Eight distances (50, 110, 230, 470, 950, 1910, 3830, 7670) times three elevations give 24
	 * reference engagements. The next distance, 15350, is past the 10000 limit.
	 */
	protected static final List<Double> referenceDistances;
	protected static final List<Double> referenceElevations;
	protected static final List<Engagement> referenceEngagements;
	
	static {
		// We have elevations from -45 degrees to 45 degrees in steps of 45 degrees.
		referenceElevations = new LinkedList<Double>();
		for (long elevationDegrees = -45; elevationDegrees <= 45; elevationDegrees += 45) {
			// Degrees become radians, so the elevations are -π/4, 0 and π/4.
			referenceElevations.add(elevationDegrees/360.0*2*Math.PI);
		}
		// We consider distances from 50 unreal units to 10000 unreal units in steps
		// increasing by 60 initially and doubling step sizes.
		referenceDistances = new LinkedList<Double>();
		{
			double distance = 50;
			double rate = 60;
			while (distance <= 10000) {
				referenceDistances.add(distance);
				distance += rate;
				rate *= 2;
			}
		}
		// Finally, compute all engagement objects to be immediately returned.
		referenceEngagements = new LinkedList<Engagement>();
		for (double distance : referenceDistances) {
			for (double elevation : referenceElevations) {
				referenceEngagements.add(new Engagement(distance, elevation));
			}
		}
	}
	
	public static List<Double> getReferenceDistances() {
		return Collections.unmodifiableList(referenceDistances);
	}
	
	public static List<Double> getReferenceElevations() {
		return Collections.unmodifiableList(referenceElevations);
	}
	
	public static List<Engagement> getReferenceEngagements() {
		return Collections.unmodifiableList(referenceEngagements);
	}

	public Engagement(double distance, double elevation) {
		this.distance = distance;
		this.elevation = elevation;
	}

	/**
	 * Returns the distance of the engagement in unreal units.
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Returns the elevation of the engagement in radians.
	 */
	public double getElevation() {
		return elevation;
	}

	@Override
	public int hashCode() {
		// Equal engagements have equal sums, so this agrees with equals. Different pairs with the
		// same sum only collide.
		return Double.hashCode(distance + elevation);
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof Engagement) {
			Engagement otherPosition = (Engagement) other;
			return distance == otherPosition.distance && elevation == otherPosition.elevation;
		} else {
			return false;
		}
	}

	protected double distance;
	protected double elevation;
}
