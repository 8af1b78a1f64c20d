/*
 * Applies a fixed batch of edits to a navigation graph. Using node id strings, it cuts and adds
 * links, sets link widths and jump hints, creates new nodes at fixed coordinates and builds trick
 * jumps from lists of timed actions. Everything runs in execute in one top-to-bottom pass. New
 * nodes such as Ledge1 to Ledge3 and the lead-in nodes are therefore created before any later call
 * names them.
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
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;

import java.util.Map;

public class IronicRevamper extends AbstractNavigationRevamper {

	public IronicRevamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		unlink("PathNode17", "PathNode66");
		xunlink("PathNode46", "InventorySpot114");
		setXLinkWidth("InventorySpot114", "PathNode12", 0);
		setXLinkWidth("InventorySpot114", "PathNode48", 0);
		setLinkWidth("PathNode48", "InventorySpot125", 0);
		setXLinkWidth("PathNode11", "PathNode48", 0);
		unlink("InventorySpot114", "PathNode49");
		unlink("PathNode12", "PathNode10");
		// Both hints start at InventorySpot114, whose links to PathNode46 and PathNode49 are cut
		// above.
		setJumpHint("InventorySpot114", "PathNode47", JumpType.DODGE);
		setJumpHint("InventorySpot114", "PathNode10", JumpType.DODGE);

		setXLinkWidth("LiftExit1", "InventorySpot127", 0);
		unlink("LiftExit1", "LiftCenter1");
		unlink("LiftExit2", "LiftCenter0");
		// The new node gets a link from InventorySpot127 and an xlink to PathNode28, whose width
		// of 40 is set after that xlink.
		newNav("LiftDrop", new Location(1316.000,633.000,-462.000));
		link("InventorySpot127", "LiftDrop");
		xlink("LiftDrop", "PathNode28");
		setXLinkWidth("LiftDrop","PathNode28", 40);

		//ledge navs
		unlink("PlayerStart10", "PathNode32");
		setXLinkWidth("InventorySpot117", "PathNode32", 0);
		newNav("Ledge1",new Location(227.000,1505.000,-78.000));
		xlink("Ledge1", "PathNode32");
		xlink("Ledge1", "PathNode33");
		xlink("Ledge1", "InventorySpot117");

		newNav("Ledge2",new Location(228.000,665.000,-78.000));
		// The ledge nodes are chained Ledge1 to Ledge2 to Ledge3, and newNav makes each one just
		// before its first use.
		xlink("Ledge1", "Ledge2");
		link("Ledge2", "InventorySpot130");

		newNav("Ledge3",new Location(-226.000,667.000,-78.000));
		xlink("Ledge2", "Ledge3");
		link("Ledge3", "PathNode36");

		// The arguments are a name, a start node, an end node, a location and the actions;
		// getNav("PathNode34") is evaluated while the arguments are built, before createTrickJump
		// runs.
		createTrickJump("MinigunPlatformJumpUp", "PlayerStart9", "PathNode34",
				new Location(-791.000,1255.000,-206.000),
				TimedAction.makeDoubleJump(0.0),
				TimedAction.makeMove(0.0, getNav("PathNode34"))
		);

		newNav("MinigunLedgeLeadIn", new Location(-863.000,716.000,-206.000));
		xlink("MinigunLedgeLeadIn", "PathNode36");
		xlink("MinigunLedgeLeadIn", "PathNode39");
		xlink("MinigunLedgeLeadIn", "PlayerStart9");

		// Both end nodes were created earlier in this method, and getNav("Ledge3") runs as an
		// argument, so the newNav calls for Ledge3 and MinigunLedgeLeadIn must stay above this
		// call. Here the move comes before the double jump, the reverse of MinigunPlatformJumpUp.
		createTrickJump("MinigunLedgeJumpUp", "MinigunLedgeLeadIn", "Ledge3",
				new Location(-624.000,721.000,-206.000),
				TimedAction.makeMove(0.0, getNav("Ledge3")),
				TimedAction.makeDoubleJump(0.0)
		);

		// Links to the center
		unlink("PathNode38", "PathNode35");

		createTrickJump("LightningGunPlatformJumpUp1", "PathNode9", "PathNode48",
				new Location(-431.000,-22.000,-206.000),
				TimedAction.makeMove(0.0, getNav("PathNode48")),
				TimedAction.makeDoubleJump(0.0)
		);

		createTrickJump("LightningGunPlatformJumpUp2", "PathNode10", "PathNode46",
				new Location(222.000,-279.000,-206.000),
				TimedAction.makeMove(0.0, getNav("PathNode46")),
				TimedAction.makeDoubleJump(0.0)
		);
		xunlink("PathNode10", "PathNode69");

		setJumpHint("InventorySpot128", "PathNode61", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode61", "InventorySpot128", JumpType.DODGE_AIRJUMP);

		// to center to health and redFlag. Diving inside of the water from higher
		xunlink("PathNode64", "PathNode62");

		unlink("PathNode64", "PathNode50");
		unlink("PathNode64", "PathNode67");

		// These hints point toward PathNode64, the reverse of the two unlinks above.
		setJumpHint("PathNode50", "PathNode64", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode67", "PathNode64", JumpType.DODGE_AIRJUMP);

		unlink("PathNode62", "PathNode55");

		//to and out of the pipe
		newNav("PipeJumpLeadIn", new Location(358.000,-14.000,-462.000));
		xlink("PipeJumpLeadIn", "PathNode5");
		xlink("PipeJumpLeadIn", "PathNode3");
		xlink("PipeJumpLeadIn", "PathNode4");

		// The five actions have first arguments 0.0, 0.0, 1.0, 1.3 and 2.0, and the first move
		// aims at a raw Location rather than a node. PathNode69 is a move goal even though its
		// link from PathNode10 is cut above.
		createTrickJump("PipeJump", "PipeJumpLeadIn", "PathNode9",
				new Location(124.000,125.000,-462.000),
				TimedAction.makeMove(0.0, new Location(-292.000,320.000,-282.000)),
				TimedAction.makeDoubleJump(0.0),
				TimedAction.makeMove(1.0, getNav("PathNode69")),
				TimedAction.makeDoubleJump(1.3),
				TimedAction.makeEnd(2.0)
		);
		setLinkWidth("PathNode20", "PathNode22", 0);


		// to green shield and health
		link("PathNode52", "InventorySpot111");
		setJumpHint("PathNode52", "InventorySpot111", JumpType.DOUBLE_JUMP);
		link("PathNode26", "PathNode24");
		setJumpHint("PathNode26","PathNode24", JumpType.DOUBLE_JUMP);
		link("PathNode25", "PathNode23");
		setJumpHint("PathNode25", "PathNode23", JumpType.DOUBLE_JUMP);
	}
}
