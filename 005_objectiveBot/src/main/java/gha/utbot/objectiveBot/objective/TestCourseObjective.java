/*
 * Shuttles the bot between two fixed navpoints held in a course list, running the offense module's
 * shooting logic on each logic call. The constructor resolves both navpoints from the world view
 * and picks the starting index. pursue plans a path to the current destination; logic, once the
 * bot is within 100 units of it, queues one path through it to the next point and advances the
 * index. check delegates to the navigation module for the current destination.
 */
package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import gha.utbot.objectiveBot.module.Setup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs back and forth between two navpoints.
 */
public class TestCourseObjective implements IObjective
{

	Setup setup;

	ArrayList<NavPoint> course;

	int destination;

	public TestCourseObjective(Setup setup)
	{
		this.setup = setup;
		course = new ArrayList<NavPoint>();

		course.add((NavPoint) setup.getWorld().get(WorldObjectId.get("DM-GoatswoodPlay.PathNode121")));
		course.add((NavPoint) setup.getWorld().get(WorldObjectId.get("DM-GoatswoodPlay.PathNode187")));
		destination = 0;
		// If the bot already stands within 100 units of the first point, it starts with the
		// second, so the first trip is not a zero-length one.
		if (setup.getInfo().getLocation().getDistance(course.get(destination).getLocation()) < 100)
			destination = getNextCourseIndex(destination);
	}

	@Override
	public double getPriority()
	{
		return 10000;
	}

	@Override
	public void pursue()
	{
		setup.getNavigation().followPath(setup.getNavigation().computePathTo(setup.getInfo().getLocation(), course.get(destination)));
	}

	@Override
	public void abandon()
	{
		// Do nothing here.
	}

	@Override
	public ObjectiveViability check()
	{
		return setup.getNavigation().objectivePathingComponentCheck(course.get(destination));
	}

	@Override
	public void logic()
	{
		if (setup.getInfo().getLocation().getDistance(course.get(destination).getLocation()) < 100)
		{
			// Plan to the current destination and on to the next one in a single path.
			List<ILocated> path = new LinkedList<ILocated>();
			path.addAll(setup.getNavigation().computePathTo(setup.getInfo().getLocation(), course.get(destination)));
			path.addAll(setup.getNavigation().computePathTo(course.get(destination).getLocation(),
					course.get(getNextCourseIndex(destination))));
			setup.getNavigation().followPath(path);
			// Advanced only after the path is built, because the path's first leg still needs the
			// old index.
			destination = getNextCourseIndex(destination);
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
		return "TestCourse";
	}

	@Override
	public String getDescription()
	{
		// Shows the id part after the first dot, e.g. "DM-GoatswoodPlay.PathNode121" gives
		// "PathNode121".
		return "Destination: " + course.get(destination).getId().getStringId().split("\\.")[1];
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		return null;
	}

	protected int getNextCourseIndex(int i)
	{
		// Wraps around the course: with two points, 0 gives 1 and 1 gives 0.
		return (i + 1) % course.size();
	}

}
