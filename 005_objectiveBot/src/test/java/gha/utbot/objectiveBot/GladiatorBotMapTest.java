package gha.utbot.objectiveBot;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.SimpleJumpHint;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static gha.utbot.objectiveBot.GladiatorBotTest.find;
import static gha.utbot.objectiveBot.GladiatorBotTest.run;
import static gha.utbot.objectiveBot.GladiatorBotTest.setup;
import static gha.utbot.objectiveBot.GladiatorBotTest.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * GladiatorBot on maps its navigation database knows (the revamped graph) and the trick jump runner on the links,
 * through the runner as GladiatorBot.main starts it. The live display needs a display (xvfb-run).
 */
public class GladiatorBotMapTest {

	/**
	 * Names are qualified with this one map's prefix.
	 */
	private static NavPoint nav(Setup setup, String name) {
		return (NavPoint) setup.getWorld().get(WorldObjectId.get("DM-1on1-Solitude." + name));
	}

	private static NavPointNeighbourLink link(Setup setup, String from, String to) {
		// Outgoing edges are keyed by the target's id, so this is null where no link exists.
		return nav(setup, from).getOutgoingEdges().get(nav(setup, to).getId());
	}

	@Test
	public void solitudeIsRevampedBeforeTheFirstPathAndPathsFollowTheNewGraph() {
		// One tick is enough because the graph is revamped before the first path.
		UT2004Bot bot = run("solitude.map", 1);
		Setup setup = setup(bot);
		assertEquals(-1, find(bot.getWorld().getLines(), 0, "Unknown map."));
		// three nav points added (29 on the map), the new one linked both ways with its neighbours
		assertEquals(32, setup.getWorld().getAll(NavPoint.class).size());
		NavPoint jump = nav(setup, "JumpTowardsHealthPack");
		assertEquals(new Location(1662, 308, 309), jump.getLocation());
		for (String other : Arrays.asList("PlayerStart21", "PathNode96", "InventorySpot112", "InventorySpot115")) {
			assertTrue(link(setup, "JumpTowardsHealthPack", other) != null && link(setup, other, "JumpTowardsHealthPack") != null);
		}
		// This link runs one way only.
		assertTrue(link(setup, "PipeRecovery0", "PathNode130") != null && link(setup, "PathNode130", "PipeRecovery0") == null);
		// unlinked (one way or both), narrowed, hinted
		assertNull(link(setup, "PathNode9", "PathNode93"));
		assertTrue(link(setup, "PathNode93", "PathNode9") != null);
		assertTrue(link(setup, "PathNode96", "JumpSpot0") == null && link(setup, "JumpSpot0", "PathNode96") == null);
		assertEquals(0, link(setup, "PathNode94", "PathNode96").getCollisionR());
		assertEquals(50, link(setup, "PathNode94", "PathNode95").getCollisionR());
		assertEquals(60, link(setup, "PathNode96", "PathNode94").getCollisionR());
		SimpleJumpHint hint = (SimpleJumpHint) setup.getNavigation().getTraverseHint(link(setup, "InventorySpot115", "JumpTowardsHealthPack"));
		assertEquals(JumpType.DOUBLE_JUMP, hint.jumpType);
		// the shield pack is only reached by the new nav point: the path starts at it and keeps the hinted link
		List<ILocated> path = setup.getNavigation().computePathTo(nav(setup, "PlayerStart21").getLocation(), nav(setup, "InventorySpot115"));
		// The path leaves out the start location and begins at the added nav point.
		assertEquals(Arrays.asList(jump, nav(setup, "InventorySpot115")), path);
		assertTrue(find(bot.getWorld().getLines(), 0, "GladiatorBot follows a path") >= 0);
	}

	@Test
	public void doubleJumpsOnTheLinkTheRevamperHintsAndRunsOnPlainOnes() {
		List<String> lines = run("solitude.map", 12).getWorld().getLines();
		// it runs the 462 plain units to JumpTowardsHealthPack, then double jumps up to the shield pack
		int jump = find(lines, 0, "GladiatorBot double jumps");
		int picked = find(lines, jump, "GladiatorBot picks up XPickups.ShieldPack at DM-1on1-Solitude.InventorySpot115");
		assertTrue(jump >= 0 && picked > jump);
		// At 440 a second, 462 units take about 1.05 s.
		assertTrue(time(lines.get(jump)) >= 462 / 440.0);
		assertEquals(-1, find(lines, 0, "dodges"));
	}

	@Test
	public void walksTheRevampedPathOnBackspaceAndDodgesAlongTheHintedLinkItTurnsOnto() {
		// PathNode51-PlayerStart12 is unlinked (a wall stands there): the way runs back by PlayerStart9
		List<String> lines = run("backspace-gap.map", 60).getWorld().getLines();
		assertEquals(-1, find(lines, 0, "GladiatorBot is stuck"));
		assertTrue(find(lines, 0, "GladiatorBot picks up XWeapons.RocketLauncherPickup at DM-1on1-Backspace.InventorySpot25") >= 0);
		// at PathNode20 it turns east onto the DODGE_AIRJUMP link and dodges along it
		lines = run("backspace-turn.map", 16).getWorld().getLines();
		// The dodge is logged from this exact spot.
		int dodge = find(lines, 0, "GladiatorBot dodges from [910; -1400; 0]");
		assertTrue(dodge >= 0);
		assertTrue(find(lines, dodge, "GladiatorBot picks up XWeapons.RocketLauncherPickup at DM-1on1-Backspace.InventorySpot25") > dodge);
	}

	@Test
	public void onAPlainLinkItJumpsToGetUnstuckOnlyWhenItMakesNoProgress() {
		UT2004Bot bot = run("plainlink.map", 16);
		List<String> lines = bot.getWorld().getLines();
		// it runs to PathNode1 and on towards the flak cannon until the wall stops it: no jump while it gets on
		int jump = find(lines, 0, "jumps");
		int stuck = find(lines, 0, "GladiatorBot is stuck at [600; 220; 0]");
		assertTrue(jump >= 0 && stuck > jump);
		assertTrue(lines.get(jump).endsWith("GladiatorBot double jumps"));
		// 820 units run to the wall, then over half a second without progress before it jumps
		assertTrue(time(lines.get(jump)) > 820 / 440.0 + 0.5);
		assertFalse(find(lines, 0, "dodges") >= 0);
	}
}
