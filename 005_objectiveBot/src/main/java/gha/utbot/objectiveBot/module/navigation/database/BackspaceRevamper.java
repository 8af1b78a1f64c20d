/*
 * Adjusts the navigation data of a map that has two lift sets. The execute method runs a fixed
 * list of link, unlink, xunlink, setXLinkWidth and setJumpHint calls on nav point names. It adds
 * no new nav points and no trick jumps. All edits act on the collections that the constructor
 * hands to the superclass.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;

import java.util.Map;

public class BackspaceRevamper extends AbstractNavigationRevamper {
	/**
	 * Instantiates a new navigation revamper.
	 *
	 * @param navPoints       the nav points
	 * @param navBuilder      the nav builder
	 * @param traverseHintMap the traverse hint map
	 */
	public BackspaceRevamper(Map<WorldObjectId, NavPoint> navPoints,
			NavigationGraphBuilder navBuilder,
			Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		// This is the only link that runs before the removals, and no later call names UTJumppad0
		// or InventorySpot1.
		link("UTJumppad0", "InventorySpot1");
		
		unlink("LiftCenter0", "LiftExit1");
		unlink("LiftCenter0", "LiftExit2");
		unlink("LiftCenter0", "LiftExit3");
		// LiftCenter0 is unlinked from three exits, while LiftExit4 is detached from its nodes
		// with xunlink, and PlayerStart8 to LiftExit4 with unlink.
		xunlink("LiftExit4", "PathNode94");
		xunlink("LiftExit4", "PathNode12");
		unlink("PlayerStart8", "LiftExit4");
		
		unlink("PathNode12", "InventorySpot57");
		// Both width calls pass 0, and both pairs include PathNode94, which has just been
		// xunlinked from LiftExit4.
		setXLinkWidth("InventorySpot57", "PathNode94", 0);
		setXLinkWidth("PathNode12", "PathNode94", 0);

		xunlink("PathNode93", "InventorySpot56");
		unlink("InventorySpot56", "PlayerStart6");
		unlink("InventorySpot56", "InventorySpot19");
		link("InventorySpot56", "InventorySpot3");
		
		xunlink("InventorySpot17", "PathNode91");
		xunlink("PathNode51", "PlayerStart12");
		setJumpHint("PlayerStart9", "PathNode51", JumpType.DODGE);
		
		// PathNode20 gets DODGE_AIRJUMP hints to InventorySpot25 and InventorySpot26 and from
		// InventorySpot27. The unlinks below remove PathNode91's pairings with those same three
		// spots.
		setJumpHint("PathNode20", "InventorySpot26", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode20", "InventorySpot25", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot27", "PathNode20", JumpType.DODGE_AIRJUMP);
		
		unlink("InventorySpot24", "InventorySpot25");
		
		unlink("PathNode91", "InventorySpot25");
		unlink("PathNode91", "InventorySpot26");
		unlink("PathNode91", "InventorySpot27");
		
		unlink("InventorySpot68", "InventorySpot3");
		unlink("JumpSpot4", "PathNode48");
	}
}
