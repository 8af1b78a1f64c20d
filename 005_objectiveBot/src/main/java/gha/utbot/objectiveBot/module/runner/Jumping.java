/*
 * Computes how far a bot travels along a slope of a given elevation angle for single and chained
 * jumps, using projectile motion with gravity 950 and no acceleration after takeoff. Each public
 * method supplies fixed vertical speeds to computeGeneralJumpDistance, which finds when the arc
 * meets the slope line. The combo variant calls it twice, starting the second jump from the first
 * jump's peak. A result of zero means the jump does not fit the slope.
 */
package gha.utbot.objectiveBot.module.runner;

import javax.vecmath.Vector2d;

public class Jumping {
	/**
	 * Each vertical takeoff speed comes from a peak height as g times the time to peak, which
	 * equals sqrt(2gh): about 209 for a dodge (height 23), 339 for a jump (60.5) and 365 for an
	 * airjump (70).
	 */
	public static final double DODGE_VELOCITY_HORIZONTAL = 660, DODGE_HEIGHT = 23, GRAVITY_ACCELERATION = 950, DODGE_TIME_TO_PEAK = Math.sqrt(DODGE_HEIGHT / (GRAVITY_ACCELERATION / 2)),
		 DODGE_VELOCITY_VERTICAL = DODGE_TIME_TO_PEAK * GRAVITY_ACCELERATION,
		 JUMP_HEIGHT = 60.5, JUMP_TIME_TO_PEAK = Math.sqrt(2 * JUMP_HEIGHT / GRAVITY_ACCELERATION),
		 JUMP_VELOCITY_VERTICAL = JUMP_TIME_TO_PEAK * GRAVITY_ACCELERATION,
		 AIRJUMP_HEIGHT = 70, AIRJUMP_TIME_TO_PEAK = Math.sqrt(AIRJUMP_HEIGHT / (GRAVITY_ACCELERATION / 2)),
		 AIRJUMP_VELOCITY_VERTICAL = AIRJUMP_TIME_TO_PEAK * GRAVITY_ACCELERATION;

	/**
	 * Computes distance dodged in given elevation with given initial horizontal speed 660 and subsequent no further acceleration.
	 * Returns zero if dodge won't fit there.
	 */
	public static double computeDodgeDistance(double slopeElevation) {
		return computeGeneralJumpDistance(slopeElevation, DODGE_VELOCITY_HORIZONTAL, DODGE_VELOCITY_VERTICAL, 0);
	}
	
	public static double computeDodgeAirjumpDistance(double slopeElevation) {
		return computeGeneralComboJumpDistance(slopeElevation, DODGE_VELOCITY_HORIZONTAL, DODGE_VELOCITY_VERTICAL, DODGE_VELOCITY_HORIZONTAL, AIRJUMP_VELOCITY_VERTICAL);
	}
	
	/**
	 * Computes distance jumped in given elevation with given horizontal speed.
	 * Returns zero if jump won't fit there.
	 */
	public static double computeJumpDistance(double slopeElevation, double horizontalSpeed) {
		return computeGeneralJumpDistance(slopeElevation, horizontalSpeed, JUMP_VELOCITY_VERTICAL, 0);
	}
	
	public static double computeDoubleJumpDistance(double slopeElevation, double horizontalSpeed) {
		return computeGeneralComboJumpDistance(slopeElevation, horizontalSpeed, JUMP_VELOCITY_VERTICAL, horizontalSpeed, AIRJUMP_VELOCITY_VERTICAL);
	}
	
	/**
	 * Distance is measured along the slope: from the start to the point on the slope below the
	 * first peak, plus the second jump's slope distance from there.
	 */
	protected static double computeGeneralComboJumpDistance(double slopeElevation, double firstJumpVelocityHorizontal, double firstJumpVelocityVertical,
			double secondJumpVelocityHorizontal, double secondJumpVelocityVertical) {
		double firstJumpDistance = computeGeneralJumpDistance(slopeElevation, firstJumpVelocityHorizontal, firstJumpVelocityVertical, 0);
		if (firstJumpDistance == 0) {
			return 0;
		}
		// 475 is half of GRAVITY_ACCELERATION, so firstJumpHeight is the peak height g*t^2/2
		// reached at firstJumpTimeToPeak.
		double firstJumpTimeToPeak = firstJumpVelocityVertical / GRAVITY_ACCELERATION, firstJumpHeight = 475 * firstJumpTimeToPeak * firstJumpTimeToPeak,
			firstJumpPeakBaseX = firstJumpTimeToPeak * firstJumpVelocityHorizontal;
		// If the first arc lands on the slope before the distance to its peak, the chained jump is
		// reported as not fitting.
		if (firstJumpDistance < new Vector2d(firstJumpPeakBaseX, firstJumpHeight).length()) {
			return 0;
		}
		// This is the slope height below the peak. The second jump starts at the peak's height
		// above that point.
		double firstJumpPeakBaseZ = Math.tan(slopeElevation) * firstJumpPeakBaseX;
		Vector2d firstJumpPeakBase = new Vector2d(firstJumpPeakBaseX, firstJumpPeakBaseZ);
		return firstJumpPeakBase.length() + computeGeneralJumpDistance(slopeElevation, secondJumpVelocityHorizontal, secondJumpVelocityVertical, firstJumpHeight - firstJumpPeakBaseZ);
	}
	
	/**
	 * Computes distance jumped in given elevation with given horizontal and vertical velocity components, optionally not starting at zero height.
	 * Returns zero if jump won't fit there.
	 */
	protected static double computeGeneralJumpDistance(double slopeElevation, double jumpVelocityHorizontal, double jumpVelocityVertical, double startHeight) {
		// The slope must be no steeper than vertical, and the speeds and start height must be
		// non-negative.
		assert Math.abs(slopeElevation) <= Math.PI / 2 && startHeight >= 0 && jumpVelocityHorizontal >= 0 && jumpVelocityVertical >= 0;
		// A vertical slope or a zero velocity component gives no usable arc.
		if (Math.abs(slopeElevation) == Math.PI / 2 || jumpVelocityHorizontal == 0 || jumpVelocityVertical == 0) {
			return 0;
		}
		double tanElevation = Math.tan(slopeElevation);
		assert !Double.isInfinite(tanElevation);
		
		// z(t) = (-475)t^2 + (jumpVelocityVertical - tanElevation * jumpVelocityHorizontal)t + startHeight
		double quadraticCoefficient = -GRAVITY_ACCELERATION / 2, linearCoefficient = jumpVelocityVertical - tanElevation * jumpVelocityHorizontal, constantCoefficient = startHeight;
		// A negative linear term means the slope rises faster than the arc at takeoff, so the jump
		// is rejected. This applies even when startHeight is positive.
		if (linearCoefficient < 0) {
			return 0;
		}
		// The quadratic coefficient is negative and the constant is non-negative, so (-b -
		// sqrt)/(2a) is the later, non-negative root, which is the landing time. Example on flat
		// ground with vertical speed 339 and start height 0: b=339 and the root is 0.714 s.
		double sqrtDiscriminant = Math.sqrt(linearCoefficient * linearCoefficient - 4 * quadraticCoefficient * constantCoefficient),
				time = (-linearCoefficient - sqrtDiscriminant) / (2 * quadraticCoefficient);
		assert time >= 0;
		// The landing point lies on the slope line z = tan*x, so the vector length is the distance
		// along the slope.
		double x = time * jumpVelocityHorizontal, z = tanElevation * x;
		return new Vector2d(x, z).length();
	}
}
