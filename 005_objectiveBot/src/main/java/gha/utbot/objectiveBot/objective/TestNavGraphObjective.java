/*
 * Drives the bot over navigation-graph links one at a time and records, for each link, how often a
 * traversal succeeded or failed. A static map holds the counters for all instances and is filled
 * once, from the outgoing links of every navpoint reachable when the first instance is built. Each
 * run picks the least-tested link nearest the bot, plans a path to that link's start and appends
 * its end. logic polls the navigation check for that end point; when the run finishes or fails, it
 * credits or debits the links along the path and starts the next run. getDescription summarises
 * the counters.
 */
package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.BlurredNavPoint;
import gha.utbot.objectiveBot.module.navigation.Navigation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Traverses the links of the navigation graph and counts successful and failed traversals.
 */
public class TestNavGraphObjective implements IObjective
{

	protected Setup setup;

	protected NavPointNeighbourLink target;

	protected List<ILocated> path;

	public TestNavGraphObjective(Setup setup)
	{
		// Only the first instance fills the shared map, so later instances keep the counts
		// gathered so far, and links that become reachable later are never added.
		if (testedLinks == null)
		{
			testedLinks = new HashMap<NavPointNeighbourLink, LinkTestProgress>();
			Set<NavPoint> reachables = setup.getNavigation().getAllReachable();
			for (NavPoint navPoint : reachables)
				for (NavPointNeighbourLink link : navPoint.getOutgoingEdges().values())
					testedLinks.put(link, new LinkTestProgress());
		}
		this.setup = setup;
		path = null;
	}

	/**
	 * NavGraph data.
	 */
	protected static Map<NavPointNeighbourLink, LinkTestProgress> testedLinks;

	protected class LinkTestProgress
	{
		public int successCount = 0;
		public int failureCount = 0;

		public LinkTestProgress()
		{

		}

		/**
		 * Total attempts on the link; refreshTarget picks the link where this is lowest.
		 */
		public int getTestCount()
		{
			return successCount + failureCount;
		}
	}

	@Override
	public double getPriority()
	{
		return 10000;
	}

	@Override
	public void pursue()
	{
		// The first run goes to the first reachable navpoint with an empty path, so arriving there
		// records no link results. target is set to a link that ends at that navpoint, so logic's
		// check watches the same point.
		setup.getNavigation().followPath(setup.getNavigation().computePathTo(setup.getInfo().getLocation(), setup.getNavigation().getAllReachable().iterator().next()));
		path = new LinkedList<ILocated>();
		target = setup.getNavigation().getAllReachable().iterator().next().getIncomingEdges().values().iterator().next();
	}

	@Override
	public void abandon()
	{
		// Do nothing.
	}

	@Override
	public ObjectiveViability check()
	{
		return ObjectiveViability.createViable();
	}

	@Override
	public void logic()
	{
		// A viable result means the bot is still on its way, so nothing is counted yet.
		ObjectiveViability viability = setup.getNavigation().objectivePathingComponentCheck(target.getToNavPoint());
		if (viability.viable)
			return;
		else if (viability.problem.equals("NavPoint reached."))
		{
			if (path.size() > 0)
			{
				Iterator<ILocated> iterator = path.iterator();
				NavPoint prev = extractNavPoint(iterator.next());
				while (iterator.hasNext())
				{
					NavPoint cur = extractNavPoint(iterator.next());
					// Each pair of consecutive path elements, with blurred navpoints unwrapped,
					// names a link through the from-point's outgoing edges keyed by the to-point's
					// id. Links absent from the shared map are skipped.
					NavPointNeighbourLink link = prev.getOutgoingEdges().get(cur.getId());
					if (testedLinks.containsKey(link))
					{
						testedLinks.get(link).successCount++;
					}
					prev = cur;
				}
			}
			// NavPoint reached. Try next.
			startTestRun();
		}
		else
		{
			if (path.size() > 0)
			{
				NavPoint navPoint = null;
				try
				{
					// The path executor is private in Navigation, read it reflectively to learn where the bot got stuck.
					Field peField = Navigation.class.getDeclaredField("pathExecutor");
					peField.setAccessible(true);
					UT2004PathExecutor<ILocated> pathExecutor = (UT2004PathExecutor<ILocated>) peField.get(setup.getNavigation());
					// The executor's current element index points into path at the element the bot
					// was heading for when the run failed.
					navPoint = extractNavPoint(path.get(pathExecutor.getPathElementIndex()));
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				Iterator<ILocated> iterator = path.iterator();
				NavPoint prev = extractNavPoint(iterator.next());
				while (iterator.hasNext())
				{
					NavPoint cur = extractNavPoint(iterator.next());
					LinkTestProgress linkTestProgress = testedLinks.get(prev.getOutgoingEdges().get(cur.getId()));
					// Links before the failure point count as successes and the link leading into
					// it as a failure; the break leaves the rest of the path uncounted.
					if (cur == navPoint)
					{
						if (linkTestProgress != null)
							linkTestProgress.failureCount++;
						break;
					}
					else
					{
						if (linkTestProgress != null)
							linkTestProgress.successCount++;
						prev = cur;
					}
				}

			}
			startTestRun();
		}
	}

	@Override
	public boolean isTooSimilar(IObjective that)
	{
		return that instanceof TestNavGraphObjective;
	}

	@Override
	public String toString()
	{
		return "NavGraph test";
	}

	@Override
	public String getDescription()
	{
		StringBuilder description = new StringBuilder();
		// Finds the lowest test count over all links and how many links share it. For example,
		// counts 0, 2, 0 give "2 edges traversed only 0 times." An empty map leaves -1 and 0.
		int minTraverseCount = -1;
		int edgeWithMinCount = 0;
		for (LinkTestProgress progress : testedLinks.values())
		{
			if (minTraverseCount == -1 || progress.getTestCount() < minTraverseCount)
			{
				minTraverseCount = progress.getTestCount();
				edgeWithMinCount = 0;
			}
			if (progress.getTestCount() == minTraverseCount)
				edgeWithMinCount += 1;
		}
		description.append("" + edgeWithMinCount + " edges traversed only " + minTraverseCount + " times.\n");
		// Then lists every link that failed at least once, with both id suffixes and the
		// from-point's location.
		for (Map.Entry<NavPointNeighbourLink, LinkTestProgress> link : testedLinks.entrySet())
			if (link.getValue().failureCount > 0)
				description.append(link.getKey().getFromNavPoint().getId().getStringId().split("\\.")[1] + " "
						+ link.getKey().getFromNavPoint().getLocation() + " -> "
						+ link.getKey().getToNavPoint().getId().getStringId().split("\\.")[1] + "\n successes: "
						+ link.getValue().successCount + "\n failures: " + link.getValue().failureCount + "\n");
		return description.toString();
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		// Not implemented.
		return null;
	}

	protected NavPoint extractNavPoint(ILocated wayPoint)
	{
		// Path elements must be navpoints or blurred navpoints; anything else raises an
		// AssertionError.
		if (wayPoint instanceof NavPoint)
			return (NavPoint) wayPoint;
		else if (wayPoint instanceof BlurredNavPoint)
			return ((BlurredNavPoint) wayPoint).getNavPoint();
		else
			throw new AssertionError();
	}

	protected void startTestRun()
	{
		refreshTarget();
		path = setup.getNavigation().computePathTo(setup.getInfo().getLocation(), target.getFromNavPoint());
		// Appending the link's end point makes the final step of the run cross exactly the target
		// link.
		path.add(target.getToNavPoint());
		setup.getNavigation().followPath(path);
	}

	/**
	 * Chooses a new target.
	 */
	protected void refreshTarget()
	{
		NavPointNeighbourLink leastTestedLink = null;
		int leastTestLinkTestCount = Integer.MAX_VALUE;
		double bestLinkDistance = Double.POSITIVE_INFINITY;
		for (Map.Entry<NavPointNeighbourLink, TestNavGraphObjective.LinkTestProgress> link : testedLinks.entrySet())
		{
			double linkDistance = setup.getInfo().getDistance(link.getKey().getFromNavPoint());
			int linkTestCount = link.getValue().getTestCount();
			// The link with the fewest tests wins, and ties go to the link whose start is nearest
			// the bot. For example, two links with 1 test each at distances 500 and 200 give the
			// one at 200. With an empty map, target becomes null.
			if (linkTestCount < leastTestLinkTestCount
					|| (linkTestCount == leastTestLinkTestCount && linkDistance < bestLinkDistance))
			{
				leastTestedLink = link.getKey();
				leastTestLinkTestCount = link.getValue().getTestCount();
				bestLinkDistance = linkDistance;
			}
		}
		target = leastTestedLink;
	}

}
