/*
 * Adjusts the navigation data of one map. The execute method calls inherited helpers of
 * AbstractNavigationRevamper in a fixed order, naming nav points by their string ids: it unlinks
 * pairs, sets JumpType hints on pairs, creates one new nav point linked to two existing ones, and
 * registers one trick jump built from TimedAction steps. The constructor hands the nav point map,
 * graph builder and hint map to the superclass, and every helper call works on that shared state;
 * the class keeps no fields of its own.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;

import java.util.Map;

public class AlbatrossRevamper extends AbstractNavigationRevamper {
	/**
	 * Instantiates a new navigation revamper.
	 *
	 * @param navPoints
	 *            the nav points
	 * @param navBuilder
	 *            the nav builder
	 * @param traverseHintMap
	 *            the traverse hint map
	 */
	public AlbatrossRevamper(Map<WorldObjectId, NavPoint> navPoints,
			NavigationGraphBuilder navBuilder,
			Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		// All three arguments go to the superclass unchanged, and no copy is made here.
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		// Every string must name a nav point that the superclass can look up; each call here names
		// an ordered pair of such points.
		unlink("PathNode88", "JumpSpot8");
		unlink("InventorySpot360", "LiftExit2");
		unlink("PathNode27", "JumpSpot12");
		unlink("PathNode35", "JumpSpot11");
		unlink("JumpSpot2", "JumpSpot7");
		unlink("LiftExit2", "LiftCenter1");
		unlink("LiftExit3", "LiftCenter1");
		unlink("LiftExit1", "LiftCenter0");
		unlink("InventorySpot322", "PlayerStart7");
		unlink("PathNode63", "JumpSpot2");
		unlink("PathNode86", "JumpSpot2");
		unlink("PlayerStart15", "PathNode48");
		unlink("PathNode9", "InventorySpot363");
		// The hint map passed to the constructor is keyed by NavPointNeighbourLink, so each
		// setJumpHint call targets one ordered pair of names.
		setJumpHint("PathNode84", "PathNode87", JumpType.JUMP);
		setJumpHint("PathNode54", "JumpSpot4", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode97", "PathNode47", JumpType.DODGE_AIRJUMP);
		setJumpHint("LiftExit1", "InventorySpot322", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode0", "InventorySpot321", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot322", "PathNode63", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot323", "PathNode63", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode46", "JumpSpot6", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode97", "JumpSpot10", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode98", "JumpSpot5", JumpType.DOUBLE_JUMP);

		// Each direction of a pair is a separate call, so PathNode1 to InventorySpot322 and
		// InventorySpot322 to PathNode1 each get DODGE_AIRJUMP on their own.
		setJumpHint("PathNode1", "PathNode0", JumpType.DODGE);
		setJumpHint("InventorySpot323", "PathNode3", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode3", "InventorySpot323", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot322", "PathNode61", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode61", "InventorySpot322", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode3", "InventorySpot323", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot323", "PathNode3", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode1", "InventorySpot322", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot322", "PathNode1", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode9", "InventorySpot321", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot321", "PathNode9", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode7", "InventorySpot322", JumpType.DODGE_AIRJUMP);
		setJumpHint("InventorySpot322", "PathNode7", JumpType.DODGE_AIRJUMP);

		// No earlier call names PathNode90 or JumpSpot9, so placing this unlink after the hints
		// does not interact with them.
		unlink("PathNode90", "JumpSpot9");

		// newNav has to run before the four link calls, because they refer to MinigunDetour by
		// name; each of PlayerStart5 and InventorySpot355 is linked to it in both orders.
		newNav("MinigunDetour", new Location(-3175, -1872, -1400));
		link("PlayerStart5", "MinigunDetour");
		link("MinigunDetour", "PlayerStart5");
		link("InventorySpot355", "MinigunDetour");
		link("MinigunDetour", "InventorySpot355");

		// The TimedAction times rise from 0 to 2.7. The last location given to the 1.3 Move,
		// (-2378, -437, -1110), is the first location of the 2.6 Move, so the second leg starts
		// where the first was aimed. Each of those Moves is followed 0.05 or 0.1 later by the same
		// Jump(true, .4, 9001.0), and a Stop at 1.7 sits between the two legs.
		createTrickJump("UltraDamageCrateTj", "InventorySpot350",
				"PathNode93", new Location(-1931, -757, -1480),
				TimedAction.makeMove(0, new Location(-2168, -837, -1358)),
				TimedAction.makeDoubleJump(0),
				new TimedAction(1.3, new Move(new Location(-2301, -610, -1225),
						null, null, new Location(-2378, -437, -1110))),
				new TimedAction(1.35, new Jump(true, .4, 9001.0)),
				new TimedAction(1.7, new Stop()),
				new TimedAction(2.6, new Move(new Location(-2378, -437, -1110),
						null, null, new Location(-2498, -319, -1165))),
				new TimedAction(2.7, new Jump(true, .4, 9001.0)));
	}
}
