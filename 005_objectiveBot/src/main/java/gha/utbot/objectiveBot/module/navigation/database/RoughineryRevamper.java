/*
 * Applies a fixed batch of edits to a navigation graph by node id, mostly cutting links and
 * setting link widths to 0, plus one jump hint. It also creates five new nodes at fixed
 * coordinates and links each one to existing nodes; no new node is linked to another new node. All
 * edits run in one pass in execute.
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

public class RoughineryRevamper extends AbstractNavigationRevamper {

	public RoughineryRevamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		unlink("LiftCenter0", "LiftExit2");
		link("InventorySpot48", "PathNode101");

		unlink("PathNode10", "PathNode122");
		unlink("PathNode126", "InventorySpot28");


		unlink("PathNode90", "PathNode75");
		unlink("PathNode118", "PathNode75");

		newNav("cornerRecoveryNearLoosenedTile", new Location(-611.000,-665.000,-974.000));
		link("cornerRecoveryNearLoosenedTile", "PathNode117");
		link("cornerRecoveryNearLoosenedTile", "PathNode79");

		// This is the only jump hint in this file, and no call here links this pair first.
		setXJumpHint("PathNode18", "PathNode20", JumpType.DODGE);

		//port in center
		setXLinkWidth("PathNode47", "PathNode48", 0);
		setXLinkWidth("PathNode0", "PathNode1", 0);
		setXLinkWidth("PathNode1", "InventorySpot1", 0);
		setXLinkWidth("PathNode48", "InventorySpot1", 0);
		setXLinkWidth("PathNode49", "InventorySpot1", 0);
		setXLinkWidth("PathNode2", "InventorySpot1", 0);
		setXLinkWidth("PathNode2", "PathNode50", 0);
		setXLinkWidth("PathNode3", "PathNode50", 0);
		setXLinkWidth("PlayerStart8", "PathNode50", 0);
		unlink("PathNode25", "PathNode46");

		unlink("PathNode14", "PathNode13");
		unlink("PathNode45", "PathNode13");

		unlink("PathNode11", "PathNode105");

		// redbase LinkGun recovery
		newNav("LinkGunRecovery", new Location(1076.000,-479.000,-590.000));
		link("LinkGunRecovery", "PathNode26");
		// This second new node has a lower z than LinkGunRecovery and is linked to PathNode16 and
		// PathNode15, but not to LinkGunRecovery.
		newNav("LinkGunRecoveryRecovery", new Location(948.000,-330.000,-923.000));
		link("LinkGunRecoveryRecovery", "PathNode16");
		link("LinkGunRecoveryRecovery", "PathNode15");

		//way to health from red flag
		setLinkWidth("InventorySpot4", "PathNode123",0);
		setLinkWidth("InventorySpot12", "PathNode123",0);
		setLinkWidth("InventorySpot4", "PathNode11",0);
		setLinkWidth("PathNode11", "InventorySpot12", 50);
		setXLinkWidth("PathNode123", "PathNode10", 0);
		setXLinkWidth("PathNode11", "PathNode10", 50);

		xunlink("PathNode54", "PathNode120");
		unlink("PathNode54", "PathNode119");

		newNav("cornerRecoveryAtShockRifle", new Location(1510.000,887.000,-974.000));
		link("cornerRecoveryAtShockRifle", "InventorySpot3");

		newNav("wallRecoveryBelowLightningGun", new Location(-99.000,-1055.000,-974.000));
		link("wallRecoveryBelowLightningGun", "PathNode21");
		link("wallRecoveryBelowLightningGun", "PathNode22");
		link("wallRecoveryBelowLightningGun", "PathNode23");

		//connections around PathNode106
		unlink("PathNode111", "PathNode106");
		xunlink("InventorySpot7", "PathNode106");
		unlink("PlayerStart12", "PathNode106");
		setXLinkWidth("PathNode106", "PathNode105", 0);

		//pipe in green base
		setXLinkWidth("PathNode37", "PathNode36", 0);
		setXLinkWidth("PathNode36", "PathNode35", 0);

		//pipe in blue base
		unlink("PathNode119", "PathNode116");
		unlink("PathNode59", "PathNode116");

		setXLinkWidth("PathNode120", "PathNode119", 0);
	}
}
