/*
 * Wraps the navigation graph edits of AbstractNavigationRevamper so that each edit is also printed
 * as a Java call in the other addressing form. Name-based overrides print the matching ByLocation
 * call with the nav point's location, then apply the edit through super. The ByLocation methods
 * resolve locations to names, print the name-based call and apply the edit. The recursion flag
 * lets only the outermost edit print; nested calls reached through super during that edit apply
 * silently. Locations map back to nav points by a linear scan that accepts any point closer than 2
 * units.
 */
package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;

import java.util.Map;

public abstract class AbstractMigratingNavigationRevamper extends AbstractNavigationRevamper
{

	/**
	 * True while an edit is being applied through super. It is set before each delegated call and
	 * cleared after it, so edits that call triggers are not printed again.
	 */
	protected boolean recursion = false;

	public AbstractMigratingNavigationRevamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap)
	{
		super(navPoints, navBuilder, traverseHintMap);
	}

	/**
	 * Prints the text as a call to commentByLocation, the location-form counterpart of this
	 * method.
	 */
	protected void comment(String comment)
	{
		System.out.println("commentByLocation( \"" + comment + "\" );");
	}

	@Override
	protected void unlink(String from, String to)
	{
		// Outermost call: print the location form first, then apply the edit with the flag set.
		// Nested calls go straight to super.
		if (!recursion)
		{
			System.out.println("unlinkByLocation( " + navPointNameToLocationFormat(from) + ", " + navPointNameToLocationFormat(to) + " );");
			recursion = true;
			super.unlink(from, to);
			recursion = false;
		}
		else super.unlink(from, to);
	}

	@Override
	protected void xunlink(String a, String b)
	{
		if (!recursion)
		{
			System.out.println("xunlinkByLocation( " + navPointNameToLocationFormat(a) + ", " + navPointNameToLocationFormat(b) + " );");
			recursion = true;
			super.xunlink(a, b);
			recursion = false;
		}
		else super.xunlink(a, b);
	}

	@Override
	protected void link(String from, String to)
	{
		if (!recursion)
		{
			System.out.println("linkByLocation( " + navPointNameToLocationFormat(from) + ", " + navPointNameToLocationFormat(to) + " );");
			recursion = true;
			super.link(from, to);
			recursion = false;
		}
		else super.link(from, to);
	}

	@Override
	protected void setJumpHint(String from, String to, JumpType type)
	{
		if (!recursion)
		{
			// The JumpType is printed by its constant name so the output reads as an enum
			// reference.
			System.out.println("setJumpHintByLocation( " + navPointNameToLocationFormat(from) + ", " + navPointNameToLocationFormat(to) + ", JumpType." + type.name() + " );");
			recursion = true;
			super.setJumpHint(from, to, type);
			recursion = false;
		}
		else super.setJumpHint(from, to, type);
	}

	@Override
	protected void setXJumpHint(String a, String b, JumpType type)
	{
		if (!recursion)
		{
			System.out.println("setXJumpHintByLocation( " + navPointNameToLocationFormat(a) + ", " + navPointNameToLocationFormat(b) + ", JumpType." + type.name() + " );");
			recursion = true;
			super.setXJumpHint(a, b, type);
			recursion = false;
		}
		else super.setXJumpHint(a, b, type);
	}

	@Override
	protected void setLinkWidth(String from, String to, int width)
	{
		if (!recursion)
		{
			// The width is printed as a plain int literal after the two locations.
			System.out.println("setLinkWidthByLocation( " + navPointNameToLocationFormat(from) + ", " + navPointNameToLocationFormat(to) + ", " + width + " );");
			recursion = true;
			super.setLinkWidth(from, to, width);
			recursion = false;
		}
		else super.setLinkWidth(from, to, width);
	}

	@Override
	protected void setXLinkWidth(String a, String b, int width)
	{
		if (!recursion)
		{
			System.out.println("setXLinkWidthByLocation( " + navPointNameToLocationFormat(a) + ", " + navPointNameToLocationFormat(b) + ", " + width + " );");
			recursion = true;
			super.setXLinkWidth(a, b, width);
			recursion = false;
		}
		else super.setXLinkWidth(a, b, width);
	}

	/**
	 * Location-form comment: prints the text unchanged rather than wrapping it in a call.
	 */
	protected void commentByLocation(String comment)
	{
		System.out.println(comment);
	}

	/**
	 * Prints and applies the name-based unlink. Each location is resolved through
	 * getNavPointByLocation, which throws if no nav point lies within range.
	 */
	protected void unlinkByLocation(Location from, Location to)
	{
		if (!recursion)
		{
			System.out.println("unlink( \"" + navPointLocationToName(from) + "\", \"" + navPointLocationToName(to) + "\" );");
			recursion = true;
			// Locations are resolved again for the edit itself, costing a second scan per
			// location.
			super.unlink(navPointLocationToName(from), navPointLocationToName(to));
			recursion = false;
		}
		else super.unlink(navPointLocationToName(from), navPointLocationToName(to));
	}

	protected void xunlinkByLocation(Location a, Location b)
	{
		if (!recursion)
		{
			System.out.println("xunlink( \"" + navPointLocationToName(a) + "\", \"" + navPointLocationToName(b) + "\" );");
			recursion = true;
			super.xunlink(navPointLocationToName(a), navPointLocationToName(b));
			recursion = false;
		}
		else super.xunlink(navPointLocationToName(a), navPointLocationToName(b));
	}

	protected void linkByLocation(Location from, Location to)
	{
		if (!recursion)
		{
			System.out.println("link( \"" + navPointLocationToName(from) + "\", \"" + navPointLocationToName(to) + "\" );");
			recursion = true;
			super.link(navPointLocationToName(from), navPointLocationToName(to));
			recursion = false;
		}
		else super.link(navPointLocationToName(from), navPointLocationToName(to));
	}

	/**
	 * Same pattern as unlinkByLocation, with the JumpType printed as an enum constant.
	 */
	protected void setJumpHintByLocation(Location from, Location to, JumpType type)
	{
		if (!recursion)
		{
			System.out.println("setJumpHint( \"" + navPointLocationToName(from) + "\", \"" + navPointLocationToName(to) + "\", JumpType." + type.name() + " );");
			recursion = true;
			super.setJumpHint(navPointLocationToName(from), navPointLocationToName(to), type);
			recursion = false;
		}
		else super.setJumpHint(navPointLocationToName(from), navPointLocationToName(to), type);
	}

	protected void setXJumpHintByLocation(Location a, Location b, JumpType type)
	{
		if (!recursion)
		{
			System.out.println("setXJumpHint( \"" + navPointLocationToName(a) + "\", \"" + navPointLocationToName(b) + "\", JumpType." + type.name() + " );");
			recursion = true;
			super.setXJumpHint(navPointLocationToName(a), navPointLocationToName(b), type);
			recursion = false;
		}
		else super.setXJumpHint(navPointLocationToName(a), navPointLocationToName(b), type);
	}

	/**
	 * Same pattern, with the width appended as an int literal in the printed name-based call.
	 */
	protected void setLinkWidthByLocation(Location from, Location to, int width)
	{
		if (!recursion)
		{
			System.out.println("setLinkWidth( \"" + navPointLocationToName(from) + "\", \"" + navPointLocationToName(to) + "\", " + width + " );");
			recursion = true;
			super.setLinkWidth(navPointLocationToName(from), navPointLocationToName(to), width);
			recursion = false;
		}
		else super.setLinkWidth(navPointLocationToName(from), navPointLocationToName(to), width);
	}

	protected void setXLinkWidthByLocation(Location a, Location b, int width)
	{
		if (!recursion)
		{
			System.out.println("setXLinkWidth( \"" + navPointLocationToName(a) + "\", \"" + navPointLocationToName(b) + "\", " + width + " );");
			recursion = true;
			super.setXLinkWidth(navPointLocationToName(a), navPointLocationToName(b), width);
			recursion = false;
		}
		else super.setXLinkWidth(navPointLocationToName(a), navPointLocationToName(b), width);
	}

	/**
	 * Renders the nav point's location as a Location constructor call on its toString text, used
	 * inside the printed location-form calls.
	 */
	protected String navPointNameToLocationFormat(String navPointName)
	{
		Location loc = getNav(navPointName).getLocation();

		return "new Location( \"" + loc.toString() + "\" )";
	}

	protected String navPointLocationToName(Location navPointLocation)
	{
		String stringId = getNavPointByLocation(navPointLocation).getId().getStringId();

		// Drops everything up to and including the first dot of the id; with no dot, indexOf gives
		// -1 and the whole id is kept. Example: "Map.PathNode5" becomes "PathNode5".
		return stringId.substring( stringId.indexOf(".") + 1 );
	}

	protected NavPoint getNavPointByLocation(Location navPointLocation)
	{
		// Returns the first match in the map's iteration order, so when two points lie closer than
		// 2 units to the query, that order decides which one is chosen.
		for (NavPoint navPoint : navPoints.values())
		{
			// Warning: arbitrary precision in regard to equalness which is defined as distance less than 2.
			if (navPoint.getLocation().getDistance(navPointLocation) < 2) return navPoint;
		}

		// Every location must belong to a known nav point; otherwise callers get an
		// AssertionError, whether or not assertions are enabled.
		throw new AssertionError("NavPoint not found.");
	}

}
