/*
 * Applies a fixed batch of edits to a navigation graph, naming each node by an id string such as
 * "PathNode18". The constructor only forwards the navpoint map, the graph builder and the
 * traverse-hint map to the superclass. execute then calls the inherited helpers link, unlink,
 * xunlink, setOXLinkWidth, setLinkWidth, setJumpHint and newNav. The calls run top to bottom in
 * one pass, so a later call can rely on an earlier one, such as the links to the node that newNav
 * creates.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;

import java.util.Map;

public class IceHengeRevamper extends AbstractNavigationRevamper {

	/**
	 * Only forwards the three shared structures to the superclass; the class has no fields, so all
	 * of its effect comes from execute calling inherited helpers on them.
	 */
	public IceHengeRevamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	/**
	 * Runs every edit in one pass with no checks of its own; calling it again repeats the same
	 * calls on the already edited graph.
	 */
	@Override
	public void execute() {

		/**
		 * Blue base
		 */
		link("PathNode18", "InventorySpot103");

		/**
		 * Base paths and connections
		 */

		setOXLinkWidth("PathNode18", "InventorySpot78", 50);
		setOXLinkWidth("InventorySpot69", "InventorySpot78", 50);
		setOXLinkWidth("PathNode145", "PathNode19", 120);

		//red
		setOXLinkWidth("PathNode22", "InventorySpot77", 120);
		setOXLinkWidth("PathNode61", "PathNode22", 100);
		setOXLinkWidth("PathNode22", "PathNode23", 50);
		// Of the three pairs among PathNode22, PathNode23 and PathNode24, only the PathNode22 to
		// PathNode24 pair gets width 0; the other two get 50.
		setOXLinkWidth("PathNode22", "PathNode24", 0);
		setOXLinkWidth("PathNode23", "PathNode24", 50);
		xunlink("PathNode61", "PathNode23");
		unlink("PathNode23", "PathNode4");
		setOXLinkWidth("PathNode24", "PathNode65", 50);
		setOXLinkWidth("PathNode4", "PathNode65", 0);
		setOXLinkWidth("InventorySpot87", "PathNode65", 0);

		//blue
		setOXLinkWidth("PathNode25", "InventorySpot88", 0);
		setOXLinkWidth("PathNode25", "PathNode26", 0);
		// This pair is touched twice in a row with the ids in opposite order, first a width and
		// then an unlink, so change both lines together.
		setLinkWidth("PathNode4", "PathNode25", 0);
		unlink("PathNode25", "PathNode4");
		setOXLinkWidth("InventorySpot88", "InventorySpot87", 0);
		setOXLinkWidth("PathNode24", "InventorySpot87", 80);
		setOXLinkWidth("PathNode157", "InventorySpot88", 0);

		//middle
		setOXLinkWidth("PathNode65", "PathNode64", 120);
		unlink("PathNode1", "PathNode64");
		setOXLinkWidth("PathNode56", "PathNode57", 150);
		link("PathNode1", "InventorySpot101");
		setOXLinkWidth("PathNode1", "PathNode2", 120);
		unlink("PlayerStart11", "PathNode1");
		setOXLinkWidth("PathNode2", "PathNode3", 120);
		setOXLinkWidth("PathNode2", "PlayerStart11", 0);
		setOXLinkWidth("PathNode3", "InventorySpot83", 120);
		setOXLinkWidth("PathNode3", "InventorySpot84", 0);
		setOXLinkWidth("InventorySpot84", "PathNode5", 120);
		setOXLinkWidth("InventorySpot83", "PathNode5", 80);
		unlink("PathNode170", "InventorySpot83");
		setOXLinkWidth("PathNode170", "PathNode169", 50);


		//pickup red
		xunlink("PathNode166", "InventorySpot104");
		// The new node sits at fixed coordinates and is wired to both ends of the pair cut on the
		// line above, so it stands between PathNode166 and InventorySpot104; it must be created
		// before the two xlink calls name it.
		newNav("GrabHealthPackNearBioRifle", new Location(-571.000,-2417.000,-1063.000));
		xlink("GrabHealthPackNearBioRifle", "PathNode166");
		xlink("GrabHealthPackNearBioRifle", "InventorySpot104");
		setOXLinkWidth("PathNode166", "PathNode168", 50);
		setOXLinkWidth("PathNode166", "PathNode165", 50);
		unlink("PathNode163", "PathNode166");
		link("PathNode32", "PathNode163");
		// The hint uses the same argument order as the link added on the line above.
		setJumpHint("PathNode32", "PathNode163", JumpType.DOUBLE_JUMP);
		setOXLinkWidth("PathNode32", "PathNode31", 50);

		//pickup blue
		setOXLinkWidth("PathNode59", "InventorySpot95", 150);
		setOXLinkWidth("InventorySpot70", "InventorySpot95", 150);
		setOXLinkWidth("InventorySpot70", "InventorySpot96", 150);
		setOXLinkWidth("PathNode63", "InventorySpot96", 150);
		//links to the medium health pack near blue base
		link("PathNode59", "InventorySpot59");
		link("InventorySpot96", "InventorySpot59");
		link("InventorySpot95", "PathNode10");

		//pickup middle front
		link("PathNode57", "InventorySpot101");

		setOXLinkWidth("PathNode8", "PathNode9", 150);
		// Hints go both ways between PathNode147 and PathNode7, unlike the one-way hint from
		// PathNode32 to PathNode163.
		setJumpHint("PathNode147", "PathNode7", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode7", "PathNode147", JumpType.DOUBLE_JUMP);

		//shield in middle back
		setOXLinkWidth("PathNode96", "PathNode97", 0);
		unlink("PathNode101", "PathNode96");

		setOXLinkWidth("PathNode102", "PathNode104", 80);
		setOXLinkWidth("PathNode107", "PathNode109", 80);
		//way to middle link gun
		setOXLinkWidth("InventorySpot91", "PathNode38", 0);
		link("InventorySpot92", "PathNode107");
		//health near red base spawn point
		setOXLinkWidth("InventorySpot109", "PlayerStart7", 50);
		link("PathNode44", "InventorySpot59");

		setOXLinkWidth("PathNode53", "PathNode121", 80);


		/**
		 * Middle paths and connections
		 */
		setOXLinkWidth("PathNode131", "PathNode53", 0);
		setOXLinkWidth("PathNode133", "InventorySpot71", 50);
		setOXLinkWidth("PathNode135", "PlayerStart14", 0);

		setOXLinkWidth("PathNode21", "InventorySpot74", 80); //shield middle back
		setOXLinkWidth("PlayerStart1", "InventorySpot74", 50); //shield middle back

		// All three pairs among PathNode126, PathNode127 and PathNode128 get the same width of 50.
		setOXLinkWidth("PathNode128", "PathNode127", 50);
		setOXLinkWidth("PathNode127", "PathNode126", 50);
		setOXLinkWidth("PathNode128", "PathNode126", 50);

		//blue second floor connections
		setOXLinkWidth("PathNode52", "PlayerStart2", 50);
		setOXLinkWidth("InventorySpot60", "PlayerStart2", 50);
		setOXLinkWidth("InventorySpot60", "PathNode52", 0);
		setOXLinkWidth("InventorySpot60", "PathNode144", 0);
		setOXLinkWidth("PathNode52", "PathNode144", 0);
		setOXLinkWidth("InventorySpot59", "PathNode111", 50);

		//slopes
		link("PathNode149", "PathNode150");

		// From here to the end only link calls remain, with no widths or hints on the new pairs;
		// InventorySpot101 is also linked from PathNode1 and PathNode57 earlier.
		link("InventorySpot101", "PathNode93");
		link("PathNode71", "PathNode115");

		link("PathNode73", "PathNode93");

		link("PathNode84", "PathNode136");
		link("PathNode85", "PathNode136");

		link("PathNode78", "PathNode108");
	}
}
