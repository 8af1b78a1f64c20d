/*
 * Moves the bot until it is within 100 units of some navpoint, cycling through timed modes on each
 * logic call. Every 3 seconds of game time the next mode starts. TO_NEAREST sends the bot to the
 * navigation module's most reachable navpoint. TURN never runs on its own: it rotates the stored
 * heading by 45 degrees and falls through to MOVE, which walks 10000 units along that heading.
 * check reports finished once a navpoint is close enough, and the infinite priority ranks it above
 * any objective with a finite priority.
 */
package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.Direction;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Tries to get from anywhere to a navpoint reasonably efficiently.
 */
public class UnstuckObjective implements IObjective
{

	protected enum Mode
	{
		MOVE, TURN, TO_NEAREST
	}

	/**
	 * Consider this objective finished if a navpoint is closer than this.
	 */
	protected static final double REQUIRED_PROXIMITY_TO_NAVPOINT = 100;

	/**
	 * Order in which the modes are cycled through.
	 */
	protected static final List<Mode> MODE_ITINERARY = Arrays.asList(Mode.TO_NEAREST, Mode.TURN, Mode.MOVE);

	protected static final double SECONDS_PER_MOVE_MODE = 3;

	Setup setup;

	Direction direction;

	Mode currentMode;

	Iterator<Mode> modeIterator;

	double currentModeStartTime;

	public UnstuckObjective(Setup setup)
	{
		this.setup = setup;
		Location nearestNavPoint = setup.getNavigation().getNearestNavPoint().getLocation();
		// The starting heading points at the nearest navpoint, flattened to the horizontal plane.
		direction = Direction.fromVector(nearestNavPoint.sub(setup.getInfo().getLocation())).withElevation(0);
		modeIterator = MODE_ITINERARY.iterator();
		currentMode = null;
		currentModeStartTime = -SECONDS_PER_MOVE_MODE;
	}

	@Override
	public double getPriority()
	{
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public void pursue()
	{
		setup.getNavigation().stop();
		// Calling logic at once starts the first mode without waiting for the next logic call.
		logic();
	}

	@Override
	public void abandon()
	{
		setup.getNavigation().stop();
	}

	@Override
	public ObjectiveViability check()
	{
		Location nearestNavPoint = setup.getNavigation().getNearestNavPoint().getLocation();
		if (nearestNavPoint.getDistance(setup.getInfo().getLocation()) < REQUIRED_PROXIMITY_TO_NAVPOINT)
			return ObjectiveViability.createFinished();
		return ObjectiveViability.createViable();
	}

	@Override
	public void logic()
	{
		// A mode runs until 3 seconds have passed since it began. The order is TO_NEAREST, then
		// MOVE on a heading turned 45 degrees, then TO_NEAREST again, and so on.
		if (currentMode == null || currentModeStartTime + SECONDS_PER_MOVE_MODE < setup.getInfo().getTime())
		{
			currentMode = nextMode();
			currentModeStartTime = setup.getInfo().getTime();
			if (currentMode == Mode.TURN)
			{
				direction = new Direction(direction.getAzimuth() + Math.PI / 4, 0);
				// TURN only adjusts the heading, so the iterator is advanced again to MOVE within
				// the same call.
				currentMode = nextMode();
			}
			switch (currentMode)
			{
			case MOVE:
				Location movementOffset = direction.makeVector(10000);
				Location destination = setup.getInfo().getLocation().add(movementOffset);
				List<ILocated> path = new LinkedList<ILocated>();
				path.add(destination);
				setup.getNavigation().followPath(path);
				break;

			case TO_NEAREST:
				path = new LinkedList<ILocated>();
				path.add(setup.getNavigation().getMostReachableNavPoint());
				setup.getNavigation().followPath(path);
				break;

			case TURN:
				throw new AssertionError("Impossible branch.");
			}
		}
		setup.getOffense().shootingLogic();
	}

	@Override
	public boolean isTooSimilar(IObjective that)
	{
		return that instanceof TestCourseObjective;
	}

	@Override
	public String toString()
	{
		return "Unstuck";
	}

	@Override
	public String getDescription()
	{
		return "Mode: " + currentMode;
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		return null;
	}

	protected Mode nextMode()
	{
		Mode retval = modeIterator.next();
		if (!modeIterator.hasNext())
			modeIterator = MODE_ITINERARY.iterator();
		return retval;
	}

}
