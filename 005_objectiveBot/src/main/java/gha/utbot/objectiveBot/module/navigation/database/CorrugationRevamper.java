/*
 * Reworks the navigation data of one map in a single fixed sequence in execute. The sequence
 * unlinks jump spots and replaces several of them with new nav points joined by xlink, and it
 * rebuilds three lifts through transformLiftWithExitsFacingSame using two shared timing constants.
 * It also adds one timed trick jump whose Move targets are read back from a newly created nav
 * point. Each new point is created before any call that names it, so the order of calls matters.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;

import java.util.Map;

public class CorrugationRevamper extends AbstractNavigationRevamper {
	/**
	 * Both constants are passed unchanged to each of the three transformLiftWithExitsFacingSame
	 * calls, so changing one affects every lift. The upward value, 0.8, is 0.1 above the downward
	 * value, 0.7.
	 */
	private static final double LIFT_UPWARDS_TIME_TO_MOVE_OUT = 0.8;
	private static final double LIFT_DOWNWARDS_TIME_TO_MOVE_OUT = 0.7;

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
	public CorrugationRevamper(Map<WorldObjectId, NavPoint> navPoints,
			NavigationGraphBuilder navBuilder,
			Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		// Among these removals around JumpSpot11 and JumpSpot7, only InventorySpot82 with
		// JumpSpot11 uses xunlink; InventorySpot82 with JumpSpot7 uses unlink.
		unlink("PathNode6", "JumpSpot11");
		unlink("JumpSpot11", "InventorySpot108");
		unlink("InventorySpot102", "JumpSpot11");
		xunlink("InventorySpot82", "JumpSpot11");

		unlink("PathNode6", "JumpSpot7");
		unlink("InventorySpot102", "JumpSpot7");
		unlink("InventorySpot82", "JumpSpot7");
		unlink("JumpSpot11", "InventorySpot107");

		unlink("PathNode69", "JumpSpot8");
		xunlink("JumpSpot8", "PathNode90");
		unlink("PathNode90", "InventorySpot88");

		// The names go in the order LiftExit, other node, LiftCenter, LiftExit, other node. The
		// two later lift calls follow the same order.
		transformLiftWithExitsFacingSame("LiftExit2", "PathNode3", "LiftCenter1", "LiftExit3", "PathNode67",
				LIFT_UPWARDS_TIME_TO_MOVE_OUT, LIFT_DOWNWARDS_TIME_TO_MOVE_OUT);

		unlink("PathNode68", "JumpSpot9");
		unlink("InventorySpot109", "PathNode57");

		// PathNode85 and PathNode84 lose their pairings around JumpSpot5 here, and then each
		// reaches GapJump1 or GapJump2 through one link.
		xunlink("JumpSpot5", "PathNode85");
		xunlink("PathNode85", "InventorySpot125");
		unlink("PathNode31", "JumpSpot5");
		xunlink("PathNode84", "JumpSpot5");
		unlink("PathNode85", "PathNode84");
		unlink("PathNode16", "PathNode85");

		newNav("GapJump1", new Location(-775, 1657, -206));
		link("PathNode85", "GapJump1");
		xlink("GapJump1", "PathNode18");
		xlink("GapJump1", "PathNode17");
		xlink("GapJump1", "InventorySpot97");

		// GapJump2 has the same y and z as GapJump1, with x 542 larger (-233 against -775). The
		// pair gets DOUBLE_JUMP hints in both orders.
		newNav("GapJump2", new Location(-233, 1657, -206));
		link("PathNode84", "GapJump2");
		xlink("GapJump2", "GapJump1");
		setJumpHint("GapJump2", "GapJump1", JumpType.DOUBLE_JUMP);
		setJumpHint("GapJump1", "GapJump2", JumpType.DOUBLE_JUMP);
		xlink("GapJump2", "PathNode16");
		xlink("GapJump2", "PathNode2");

		// SteelPlatform must exist before the LightningGunToMinigunJumpSpot block, which xlinks to
		// it by name.
		newNav("SteelPlatform", new Location(-321, 1013, -174));
		xlink("SteelPlatform", "GapJump2");
		xlink("SteelPlatform", "PathNode2");
		xlink("SteelPlatform", "JumpSpot0");
		xlink("SteelPlatform", "InventorySpot113");
		xlink("SteelPlatform", "InventorySpot97");

		// Lightning Gun to Minigun
		newNav("LiftExit1LeadIn", new Location(-1069, 1444, -206));
		xlink("LiftExit1LeadIn", "PathNode18");
		xlink("LiftExit1LeadIn", "PlayerStart5");
		xlink("LiftExit1LeadIn", "PlayerStart17");
		// LiftExit1LeadIn is created and xlinked just above because this lift call names it as its
		// last node.
		transformLiftWithExitsFacingSame("LiftExit0", "PlayerStart18", "LiftCenter0", "LiftExit1",
				"LiftExit1LeadIn", LIFT_UPWARDS_TIME_TO_MOVE_OUT, LIFT_DOWNWARDS_TIME_TO_MOVE_OUT);

		unlink("PathNode1", "JumpSpot0");

		newNav("LightningGunToMinigunJumpSpot", new Location(36, 809, -206));
		xlink("LightningGunToMinigunJumpSpot", "JumpSpot0");
		xlink("LightningGunToMinigunJumpSpot", "PlayerStart23");
		xlink("LightningGunToMinigunJumpSpot", "PathNode2");
		xlink("LightningGunToMinigunJumpSpot", "SteelPlatform");
		xlink("LightningGunToMinigunJumpSpot", "InventorySpot113");

		// Both Moves use the jump spot location as their first and last argument, one at 0
		// together with the Jump and one at 0.5. Every getNav call here runs after the newNav that
		// created the spot.
		createTrickJump("LightningGunToMinigun", "PathNode0",
				"LightningGunToMinigunJumpSpot", new Location(438, 383, -206),
				new TimedAction(0, new Move(
						getNav("LightningGunToMinigunJumpSpot").getLocation(), null,
						null, getNav("LightningGunToMinigunJumpSpot").getLocation())),
				new TimedAction(0,
						new Jump(true, 0.39, 9001.0)),
				new TimedAction(0.5,
						new Move(getNav("LightningGunToMinigunJumpSpot").getLocation(), null,
								null,
								getNav("LightningGunToMinigunJumpSpot").getLocation())));

		unlink("PathNode53", "JumpSpot2");
		unlink("PathNode52", "JumpSpot15");
		unlink("PathNode56", "JumpSpot4");
		unlink("PathNode38", "JumpSpot13");

		unlink("PathNode47", "JumpSpot10");
		unlink("PathNode54", "JumpSpot3");
		unlink("JumpSpot2", "JumpSpot15");

		unlink("PathNode22", "JumpSpot13");
		xunlink("PathNode61", "JumpSpot13");

		// SuperShieldShortcut is added after PathNode22 and PathNode61 lose their pairings with
		// JumpSpot13, and it is xlinked to both JumpSpot13 and PathNode61.
		newNav("SuperShieldShortcut", new Location(958, 1711, -206));
		xlink("JumpSpot13", "SuperShieldShortcut");
		xlink("PathNode61", "SuperShieldShortcut");

		// WallHug1 and WallHug2 share x 1894 and z -205 and lie 458 apart in y (1179 against 721).
		// Together they join JumpSpot2 and JumpSpot15, whose direct pairing was unlinked above.
		newNav("WallHug1", new Location(1894, 721, -205));
		xlink("JumpSpot2", "WallHug1");
		xlink("PlayerStart13", "WallHug1");
		newNav("WallHug2", new Location(1894, 1179, -205));
		xlink("WallHug1", "WallHug2");
		xlink("JumpSpot15", "WallHug2");

		unlink("PathNode58", "JumpSpot6");
		xunlink("JumpSpot6", "PathNode83");
		xunlink("JumpSpot6", "PathNode96");
		// Edge1 is xlinked to PathNode83 and PathNode96, which were just xunlinked from JumpSpot6.
		// Edge2 sits 306 further in x and 65 further in y.
		newNav("Edge1", new Location(2971, 1112, -206));
		xlink("Edge1", "PathNode83");
		xlink("Edge1", "PathNode45");
		xlink("Edge1", "InventorySpot81");
		xlink("Edge1", "JumpSpot6");
		newNav("Edge2", new Location(3277, 1177, -206));
		xlink("Edge2", "Edge1");
		xlink("Edge2", "InventorySpot81");
		xlink("Edge1", "PlayerStart10");
		xlink("Edge1", "PathNode19");
		xlink("Edge1", "PathNode96");

		// PathNode58 was unlinked from JumpSpot6 before being passed to this third lift call,
		// which uses InventorySpot129 as its last node.
		transformLiftWithExitsFacingSame("LiftExit4", "PathNode58", "LiftCenter2", "LiftExit5",
				"InventorySpot129", LIFT_UPWARDS_TIME_TO_MOVE_OUT, LIFT_DOWNWARDS_TIME_TO_MOVE_OUT);

		// No other call in this sequence names PathNode39 or JumpSpot16.
		unlink("PathNode39", "JumpSpot16");
	}
}
