/*
 * Path runner that, on each runToLocation call, builds a Runnometry snapshot and chooses one
 * action. When no progress is detected it cycles unstuck jumps. Otherwise it dispatches on the
 * navigation traverse hint for the link: a hinted jump, an opportunistic dodge or a plain move, or
 * a trick jump. A trick jump runs a lead-in corridor and then starts a timed action sequence.
 * Progress is tracked through the closest distance reached and the game time when it last
 * improved. reset() clears that tracking together with the unstuck cycle, any pending timed action
 * and the lead-in reset flag.
 */
package gha.utbot.objectiveBot.module.runner;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathRunner;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.Direction;
import gha.utbot.objectiveBot.module.navigation.Navigation;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHintVisitor;
import gha.utbot.objectiveBot.module.runner.traverseHint.RunHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.SimpleJumpHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.LeadInHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedActionSender;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TrickJumpHint;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TrickJumpRunner implements IUT2004PathRunner {
	/**
	 * Unstuck attempts alternate a double jump and a dodge, repeating.
	 */
	protected static final List<JumpType> UNSTUCK_JUMP_SEQUENCE = Arrays.asList(JumpType.DOUBLE_JUMP, JumpType.DODGE);
	/**
	 * Angles are in radians and distances in game units. The progression limits are fractions of
	 * the origin-to-destination distance already covered.
	 */
	protected static final double MAX_JUMP_AZIMUTH_DEVIATION = Math.toRadians(15),
			MAX_WATCH_AZIMUTH_DEVIATION_FOR_MOVE_TO_HINTED_DODGE = Math.toRadians(30),
			MINIMUM_OPPORTUNITY_DODGE_DISTANCE = 400,
			MAX_PROGRESSION_FOR_HINTED_JUMP = 0.8,
			MAX_PROGRESSION_FOR_HINTED_JUMP_WHEN_IN_AIR = 0.5,
			MIN_STEP_TO_UPDATE_CLOSEST_REACHED_DISTANCE = 5,
			NO_PROGRESS_THRESHOLD = 0.5,
			MAX_DISTANCE_TO_LEAD_IN = 25,
			MAX_AZIMUTH_DEVIATION_IN_LEAD_IN = Math.toRadians(20),
			MAX_SPEED_DEVIATION_IN_LEAD_IN = 20;
	private static final double MAX_UNSTUCK_TIME = 1,
			MIN_DISTANCE_TO_LEAD_IN_END = 25;
	
	protected Setup setup;
	protected IAct act;
	/**
	 * These hold the best distance to the destination and the game time it last improved by more
	 * than the minimum step. isStuck and tryUnstuck measure against them.
	 */
	protected double closestReachedDistanceToDestination, closestReachedDistanceToDestinationTime;
	protected Iterator<JumpType> unstuckJumpIterator;
	/**
	 * Once set, trickJump stops issuing lead-in commands. After the sequence finishes it only
	 * moves, until reset() clears this field.
	 */
	protected TimedActionSender timedActionSender;
	/**
	 * Set when the lead-in ended badly near the corridor end. While set, the bot returns to within
	 * 25 units of the corridor begin before the lead-in is checked again.
	 */
	protected boolean leadInReset;
	
	public TrickJumpRunner(Setup setup, IAct act) {
		this.setup = setup;
		this.act = act;
		reset();
	}
	
	@Override
	public void reset() {
		unstuckJumpIterator = UNSTUCK_JUMP_SEQUENCE.iterator();
		closestReachedDistanceToDestination = Double.POSITIVE_INFINITY;
		// Taking the current game time as the baseline means no call can count as stuck until 0.5
		// s have passed.
		closestReachedDistanceToDestinationTime = setup.getInfo().getTime();
		timedActionSender = null;
		leadInReset = false;
	}

	@Override
	public boolean runToLocation(Location runningFrom, Location firstLocation, Location secondLocation, ILocated focus,
			NavPointNeighbourLink navPointLink, boolean reachable) {
		Runnometry runnometry = new Runnometry(runningFrom, firstLocation, secondLocation, navPointLink,
				setup.getInfo().getLocation(), Direction.fromRotation(setup.getInfo().getRotation()), setup.getInfo().getVelocity(), focus);
		// The stuck check comes first, so traverse hints are only used while the bot is making
		// progress.
		if (isStuck(runnometry)) {
			tryUnstuck(runnometry);
		} else {
			setup.getNavigation().getTraverseHint(navPointLink).accept(new ITraverseHintVisitor() {
				@Override
				public void visit(SimpleJumpHint simpleJumpHint) {
					TrickJumpRunner.this.hintedJump(runnometry, simpleJumpHint);
				}
				
				@Override
				public void visit(RunHint runHint) {
					TrickJumpRunner.this.opportunityDodgeOrMove(runnometry);
				}
				
				@Override
				public void visit(TrickJumpHint trickJumpHint) {
					TrickJumpRunner.this.trickJump(runnometry, null, trickJumpHint);
				}
				
				@Override
				public void visit(LeadInHint leadInHint) {
					TrickJumpRunner.this.trickJump(runnometry, leadInHint, null);
				}
			});
		}
		// Only improvements larger than 5 units restart the stuck timer, so small jitter does not.
		// Example: with the best at 200, a distance of 196 is ignored and 194 is recorded.
		if (runnometry.getDistance() + MIN_STEP_TO_UPDATE_CLOSEST_REACHED_DISTANCE < closestReachedDistanceToDestination) {
			closestReachedDistanceToDestination = runnometry.getDistance();
			closestReachedDistanceToDestinationTime = setup.getInfo().getTime();
		}
		// This always reports success. Stuck handling happens through the jumps above.
		return true;
	}
	
	protected void hintedJump(Runnometry runnometry, SimpleJumpHint hint) {
		// Progression is the fraction of the origin-to-destination distance already covered.
		// Example: origin 1000 away and now 300 away gives 0.7, which is allowed on the ground but
		// refused in the air.
		double progression = 1 - runnometry.getDistance() / runnometry.getDestination().getDistance(runnometry.getOrigin());
		// When too far along, no movement command is sent on this call.
		if (progression > MAX_PROGRESSION_FOR_HINTED_JUMP || setup.getMovement().isInAir() && progression > MAX_PROGRESSION_FOR_HINTED_JUMP_WHEN_IN_AIR) {
			System.out.println("Too close for hinted " + hint.jumpType + ".");
		} else {
			JumpType jumpType = hint.jumpType;
			boolean hasGoodAngle;
			// Dodges need both the movement and the facing aligned. Other jumps only check the
			// movement direction.
			if (jumpType.isDodge()) {
				hasGoodAngle = runnometry.azimuthDeviationAfterDodge < MAX_JUMP_AZIMUTH_DEVIATION;
			} else {
				hasGoodAngle = runnometry.azimuthDeviation < MAX_JUMP_AZIMUTH_DEVIATION;
			}
			if (hasGoodAngle) {
				System.out.println("Hinted " + hint.jumpType + ".");
				generalJump(runnometry, hint.jumpType);
			} else {
				System.out.println("Bad angle for hinted " + hint.jumpType + ".");
				// A dodge whose facing is more than 30 degrees off turns toward the destination
				// instead of moving. Otherwise the bot moves, watching the destination for dodges,
				// to improve the angle.
				if (jumpType.isDodge() && runnometry.getWatchDeviation() > MAX_WATCH_AZIMUTH_DEVIATION_FOR_MOVE_TO_HINTED_DODGE) {
					turnToDestination(runnometry);
				} else {
					move(runnometry, hint.jumpType.isDodge());
				}
			}
		}
	}
	
	/**
	 * Exactly one hint is expected to be non-null. With only a lead-in hint, trickJumpHint stays
	 * null, so the timed sequence is never started and the bot just runs the corridor.
	 */
	protected void trickJump(Runnometry runnometry, LeadInHint leadInHint, TrickJumpHint trickJumpHint) {
		if (leadInHint == null) {
			leadInHint = trickJumpHint.getLeadIn();
		}
		// A started sequence owns the controls; no new commands are sent until it finishes.
		if (timedActionSender != null) {
			if (timedActionSender.isFinished()) { // A trick jump is in progress; resume moving once it is done.
				move(runnometry, false);
			}
			return;
		}
		setup.getShooting().stopShooting();
		setup.getMovement().standUp();
		double distanceToLeadIn = Navigation.distanceToLineSegment(runnometry.getTravelerLocation(), leadInHint.getCorridorBegin(), leadInHint.getCorridorEnd());
		// If the hint's preconditions fail, the bot heads to the corridor begin while facing the
		// computed destination.
		if (!leadInHint.checkPreconditions(setup)) {
			setup.getMovement().moveTo(leadInHint.getCorridorBegin(), null, leadInHint.computeDestination());
		} else if (distanceToLeadIn > MAX_DISTANCE_TO_LEAD_IN // Too far from the lead-in corridor, or resetting: go back to the corridor begin.
				|| (leadInReset && setup.getInfo().getDistance(leadInHint.getCorridorBegin()) > MIN_DISTANCE_TO_LEAD_IN_END)) {
			// Being more than 25 units off the corridor line, or a pending reset not yet back at
			// the begin, sends the bot to the corridor begin with the destination next.
			setup.getMovement().moveTo(leadInHint.getCorridorBegin(), leadInHint.computeDestination(), leadInHint.computeDestination());
		} else {
			leadInReset = false;
			Direction movementDirection = Direction.fromVector(runnometry.getVelocity().asLocation());
			Direction corridorEndDirection = Direction.fromVector(leadInHint.getCorridorEnd().sub(runnometry.getTravelerLocation()));
			// 439.5 is the expected lead-in speed.
			double movementAzimuthDeviation = Math.abs(Direction.computeTurn(movementDirection.getAzimuth(), corridorEndDirection.getAzimuth())),
					speedDeviation = Math.abs(runnometry.getVelocity().size() - 439.5),
								distanceToCorridorEnd = runnometry.getTravelerLocation().getDistance(leadInHint.getCorridorEnd());
			System.out.println("TJ lead-in movement azimuth deviation: " + movementAzimuthDeviation);
			System.out.println("TJ lead-in speed deviation: " + speedDeviation);
			// A lead-in that is off course by more than 20 degrees or 20 speed units, or that has
			// no trick jump, is either restarted near the corridor end or continued toward the
			// destination.
			if (movementAzimuthDeviation > MAX_AZIMUTH_DEVIATION_IN_LEAD_IN
					|| speedDeviation > MAX_SPEED_DEVIATION_IN_LEAD_IN
					|| trickJumpHint == null) {
				if (distanceToCorridorEnd < MAX_DISTANCE_TO_LEAD_IN) {
					leadInReset = true;
					setup.getMovement().moveTo(leadInHint.getCorridorBegin(), leadInHint.computeDestination(), leadInHint.computeDestination()); // Going back to the corridor begin to run it again.
				} else {
					setup.getMovement().moveTo(leadInHint.computeDestination(), null, leadInHint.computeDestination()); // Moving to destination.
				}
			} else { // Start timed action.
				// The start is scheduled in wall-clock seconds, not game time, for when the bot
				// should reach the corridor end at 439.5. Example: 219.75 units away starts 0.5 s
				// later.
				double realTime = System.nanoTime() / 1e9, travelTimeToCorridorEnd = distanceToCorridorEnd / 439.5,
						realTimeTrickJumpStart = realTime + travelTimeToCorridorEnd;
				timedActionSender = TimedActionSender.createAndRun(act, trickJumpHint.getActionSequence(), realTimeTrickJumpStart);
			}
		}
	}
	
	protected void opportunityDodgeOrMove(Runnometry runnometry) {
		// A dodge fits only if it is at least 400 long and no longer than the remaining distance.
		// Dodging is skipped when both variants fail.
		boolean dodgeDoesntFit = runnometry.getDistance() < runnometry.getDodgeDistance() || runnometry.getDodgeDistance() < MINIMUM_OPPORTUNITY_DODGE_DISTANCE,
				dodgeAirJumpDoesntFit = runnometry.getDistance() < runnometry.getDodgeAirjumpDistance() || runnometry.getDodgeAirjumpDistance() < MINIMUM_OPPORTUNITY_DODGE_DISTANCE;
		// Starting from a lift center, or being within 400 of the destination, always gives a
		// plain move.
		if ((runnometry.getNavPointLink() != null && runnometry.getNavPointLink().getFromNavPoint().isLiftCenter())
				|| runnometry.getDistance() < MINIMUM_OPPORTUNITY_DODGE_DISTANCE
				|| dodgeDoesntFit && dodgeAirJumpDoesntFit) {
			move(runnometry,  false);
		} else if (runnometry.getAzimuthDeviationAfterDodge() > MAX_JUMP_AZIMUTH_DEVIATION) {
			move(runnometry, true);
		} else {
			// The longest dodge that still ends before the destination is chosen. Reaching this
			// branch guarantees that at least one fits.
			double bestJumpDistance = 0; // Take the longest dodge that still fits before the destination.
			if (runnometry.getDodgeDistance() < runnometry.getDistance()) {
				bestJumpDistance = Math.max(bestJumpDistance, runnometry.getDodgeDistance());
			}
			if (runnometry.getDodgeAirjumpDistance() < runnometry.getDistance()) {
				bestJumpDistance = Math.max(bestJumpDistance, runnometry.getDodgeAirjumpDistance());
			}
			assert MINIMUM_OPPORTUNITY_DODGE_DISTANCE < bestJumpDistance;
			// On a tie the plain dodge wins because it is compared first. Exact equality holds
			// because the value was copied from the getter.
			if (bestJumpDistance == runnometry.getDodgeDistance()) {
				System.out.println("Opportunistic DODGE.");
				dodge(runnometry);
			} else {
				assert bestJumpDistance == runnometry.getDodgeAirjumpDistance();
				System.out.println("Opportunistic DODGE_AIRJUMP.");
				dodgeAirjump(runnometry);
			}
		}
	}
	
	/**
	 * Each jump helper issues the move first so the jump carries the bot toward the destination.
	 * Dodge helpers force the view onto the destination.
	 */
	protected void jump(Runnometry runnometry) {
		move(runnometry, false);
		setup.getMovement().jump();
	}
	protected void doubleJump(Runnometry runnometry) {
		move(runnometry, false);
		setup.getMovement().doubleJump();
	}
	protected void microJump(Runnometry runnometry) {
		move(runnometry, false);
		setup.getMovement().microJump();
	}
	protected void dodge(Runnometry runnometry) {
		move(runnometry, true);
		setup.getMovement().dodge(0);
	}
	protected void dodgeAirjump(Runnometry runnometry) {
		move(runnometry, true);
		setup.getMovement().dodgeAirJump(0);
	}

	/**
	 * Each JumpType constant maps to its helper.
	 */
	protected void generalJump(Runnometry runnometry, JumpType jumpType) {
		switch (jumpType) {
			case DODGE:
				dodge(runnometry);
				break;
			case DODGE_AIRJUMP:
				dodgeAirjump(runnometry);
				break;
			case JUMP:
				jump(runnometry);
				break;
			case DOUBLE_JUMP:
				doubleJump(runnometry);
				break;
			case MICRO_JUMP:
				microJump(runnometry);
				break;
		}
	}
	
	protected void turnToDestination(Runnometry runnometry) {
		setup.getMovement().turnTo(runnometry.getDestination());
	}

	/**
	 * With forceWatchPath the bot looks at the destination instead of the supplied focus.
	 */
	protected void move(Runnometry runnometry, boolean forceWatchPath) {
		setup.getMovement().moveTo(runnometry.getDestination(), runnometry.getNextDestination(), forceWatchPath ? runnometry.getDestination() : runnometry.getFocus());
	}
	
	/**
	 * Unstuck jumps fire only within 1 s of the last progress; isStuck already requires 0.5 s
	 * without progress, so they fire in the window between 0.5 s and 1 s. After that the bot just
	 * moves.
	 */
	private void tryUnstuck(Runnometry runnometry) {
		if (setup.getInfo().getTime() - closestReachedDistanceToDestinationTime < MAX_UNSTUCK_TIME) {
			JumpType jumpType = unstuckJumpIterator.next();
			// The iterator is restarted right after its last element is taken, so next() always
			// has an element: DOUBLE_JUMP, then DODGE, then the sequence restarts.
			if (!unstuckJumpIterator.hasNext()) {
				unstuckJumpIterator = UNSTUCK_JUMP_SEQUENCE.iterator();
			}
			System.out.println("Unstuck " + jumpType + ".");
			generalJump(runnometry, jumpType);
		} else {
			move(runnometry, false);
		}
	}

	/**
	 * The bot is never stuck near a lift center, on trick-jump or lead-in links, or on links
	 * touching a lift. Otherwise it is stuck when it has not beaten the best distance by more than
	 * 5 units for over 0.5 s.
	 */
	protected boolean isStuck(Runnometry runnometry) {
		if (setup.getNavigation().getMostReachableNavPoint().isLiftCenter()) {
			return false;
		}
		if (runnometry.getNavPointLink() != null) {
			ITraverseHint hint = setup.getNavigation().getTraverseHint(runnometry.getNavPointLink());
			if (hint instanceof LeadInHint || hint instanceof TrickJumpHint) {
				return false;
			}
			if (runnometry.getNavPointLink().getFromNavPoint().isLiftCenter() || runnometry.getNavPointLink().getToNavPoint().isLiftCenter()) {
				return false;
			}
		}
		return runnometry.getDistance() + MIN_STEP_TO_UPDATE_CLOSEST_REACHED_DISTANCE >= closestReachedDistanceToDestination
				&& setup.getInfo().getTime() - closestReachedDistanceToDestinationTime > NO_PROGRESS_THRESHOLD;
	}
}
