/*
 * Applies hand-written edits to one map's navigation graph. The constructor hands the nav point
 * map, graph builder and traverse hint map to the base class. execute then makes a fixed series of
 * inherited helper calls, each naming nav points by string id. Per its own section comments, these
 * calls remove links, change link widths, add nav points at fixed locations, link them and attach
 * jump hints.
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

public class SolitudeRevamper extends AbstractNavigationRevamper {

	public SolitudeRevamper(Map<WorldObjectId, NavPoint> navPoints,
			NavigationGraphBuilder navBuilder,
			Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}
	
	/**
	 * Calls run in the order written, so a later call sees the graph as the earlier calls left it.
	 */
	@Override
	public void execute(){
		// T1 link removal 
		unlink("PathNode9", "PathNode93");
		unlink("PathNode10", "PathNode93");
		unlink("InventorySpot145", "PathNode93");
		
		unlink("PathNode132", "InventorySpot134");
		unlink("PathNode93", "InventorySpot134");
		
		xunlink("InventorySpot134", "PathNode95");
		xunlink("InventorySpot161", "PathNode95");
		
		unlink("InventorySpot134", "InventorySpot112");
		unlink("InventorySpot161", "InventorySpot112");

		// T1 patching
		setXLinkWidth("PathNode94", "PathNode95", 50);
		setXLinkWidth("PathNode95", "InventorySpot112", 50);
		unlink("PathNode95", "PathNode97");
		
		setLinkWidth("PathNode94", "PathNode96", 0);
		setLinkWidth("PathNode95", "PathNode96", 0);
		
		// Jump to hp link
		setXLinkWidth("PlayerStart21", "InventorySpot112", 50);
		xunlink("PathNode96", "JumpSpot0");
		xunlink("PathNode96", "PathNode97");
		unlink("PathNode98", "PathNode96");
		
		// The new nav point is created before the xlink and setXJumpHint calls below, which refer
		// to it only by this name.
		newNav("JumpTowardsHealthPack", new Location(1662.0, 308, 309));
		
		xlink("JumpTowardsHealthPack", "PlayerStart21");
		xlink("JumpTowardsHealthPack", "PathNode96");
		
		xlink("JumpTowardsHealthPack", "InventorySpot112");
		xlink("JumpTowardsHealthPack", "InventorySpot115");
		
		// The hint is set on the link from the new node to InventorySpot115, which the xlink just
		// above creates.
		setXJumpHint("JumpTowardsHealthPack", "InventorySpot115", JumpType.DOUBLE_JUMP);
		
		// T2 patching
		unlink("PathNode7", "JumpSpot0");
		
		// Pipe recovery
		newNav("PipeRecovery0", new Location(1418, -940, 49));
		// Each recovery node is created first and then linked to one existing path node by its id.
		link("PipeRecovery0", "PathNode130");
		newNav("PipeRecovery1", new Location(1261, -451, 49));
		link("PipeRecovery1", "PathNode147");
		
		// Hints
		setJumpHint("PathNode2", "InventorySpot148", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode2", "InventorySpot152", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode82", "InventorySpot148", JumpType.DODGE);
		
		// This link is removed before the jump hint on the PathNode1 to JumpSpot3 link is set.
		unlink("LiftCenter2", "LiftExit1");
		setJumpHint("PathNode1", "JumpSpot3", JumpType.DODGE_AIRJUMP);
		
		// Gap between these nodes
		unlink("InventorySpot166","PathNode101");
	}

}
