/*
 * Applies a fixed list of hand-made edits to one map's navigation graph, naming every nav point by
 * its string id. The constructor only hands the nav point map, the NavigationGraphBuilder and the
 * link-to-hint map to AbstractNavigationRevamper. execute then calls that base class's helpers in
 * the order written: ban, link and unlink (with x-prefixed forms), link width setters, jump hints,
 * newNav and one createTrickJump. Braced blocks group the calls by area. Points made with newNav
 * are created before any call that names them.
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

public class GoatswoodRevamper extends AbstractNavigationRevamper {

	/**
	 * Holds no state of its own; all three arguments go straight to the superclass, and the
	 * helpers called from execute work on them.
	 */
	public GoatswoodRevamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {


		// Every call here passes raw id strings, and nothing in this method checks that an id
		// exists, so a mistyped id is left to the base class helpers.
		ban("PathNode139");
		unlink("InventorySpot44", "PathNode138");
		ban("PathNode233");
		unlink("InventorySpot39", "PathNode235");
		unlink("InventorySpot39", "PathNode234");
		unlink("InventorySpot39", "PathNode134");
		setXLinkWidth("PathNode142", "PathNode141", 0);
		// Both teleporter points are banned, yet the trick jump below still looks up Teleporter1
		// with getNav. Its Move targets that point at 0.0, and its end comes 0.70 later.
		ban("Teleporter1");
		ban("Teleporter2");
		// step onto the teleporter pad, then give the teleport time to finish
		createTrickJump("Teleport", "PathNode244", "PlayerStart11", getNav("PathNode245").getLocation(),
			TimedAction.makeMove(0.0, getNav("Teleporter1")),
			TimedAction.makeEnd(0.70)
		);
		setOXLinkWidth("PathNode172", "InventorySpot58", 0);
		setOXLinkWidth("PathNode172", "PathNode171", 0);
		unlink("PathNode171", "PathNode169");


		// ===============
		// = CAUSEWAY
		{
			{
				// These five new points all share height -187. They are chained pairwise in
				// creation order by link and end at the existing PathNode163, so each newNav must
				// come before the link calls that name it.
				newNav("RiverRecovery1", new Location(-3092, -6648, -187));
				newNav("RiverRecovery2", new Location(-3630, -6317, -187));
				newNav("RiverRecovery3", new Location(-4004, -5737, -187));
				newNav("RiverRecovery4", new Location(-4146, -4771, -187));
				newNav("RiverRecovery5", new Location(-3910, -3991, -187));
				link("RiverRecovery1", "RiverRecovery2");
				link("RiverRecovery2", "RiverRecovery3");
				link("RiverRecovery3", "RiverRecovery4");
				link("RiverRecovery4", "RiverRecovery5");
				link("RiverRecovery5", "PathNode163");
			}
			{
				// setOXLinkWidth is applied hop by hop along runs of consecutive pairs so that
				// each hop in a run gets the same value. PathNode151 to PathNode157 gets 80, and
				// PathNode71 through PathNode78 gets 100.
				link("PathNode76", "PathNode89");
				link("PathNode87", "PathNode66");
				ban("PathNode74");
				unlink("InventorySpot36", "PathNode87");
				setOXLinkWidth("PathNode87", "PathNode76", 50);
				setOXLinkWidth("PathNode77", "PathNode76", 50);
				setLinkWidth("PathNode163", "PathNode150", 0);
				setOXLinkWidth("PathNode151", "PathNode152", 80);
				setOXLinkWidth("PathNode152", "PathNode153", 80);
				setOXLinkWidth("PathNode153", "PlayerStart4", 80);
				setOXLinkWidth("PlayerStart4", "PathNode159", 80);
				setOXLinkWidth("PathNode159", "PathNode157", 80);
				setLinkWidth("InventorySpot57", "PathNode153", 0);
				setLinkWidth("PathNode154", "PathNode152", 0);
				unlink("PathNode225", "PathNode226");
				link("PathNode181", "PathNode246");
				link("PathNode186", "PathNode174");
				xunlink("InventorySpot49", "PathNode175");
				setOXLinkWidth("PathNode71", "PathNode72", 100);
				setOXLinkWidth("PathNode72", "PathNode73", 100);
				setOXLinkWidth("PathNode73", "PlayerStart12", 100);
				setOXLinkWidth("PlayerStart12", "PathNode75", 100);
				setOXLinkWidth("PathNode75", "InventorySpot35", 100);
				setOXLinkWidth("InventorySpot35", "PathNode243", 100);
				setOXLinkWidth("PathNode243", "PathNode78", 100);
				setOXLinkWidth("PathNode80", "PathNode79", 50);
				setOXLinkWidth("InventorySpot35", "PathNode214", 100);
				setOXLinkWidth("PathNode214", "PathNode215", 100);
				link("PathNode218", "PathNode214");
				link("PlayerStart5", "PathNode75");
				link("PlayerStart5", "PathNode72");
				link("PathNode219", "PathNode64");
				link("PathNode224", "PathNode66");
				link("PathNode223", "PathNode70");
				link("PathNode216", "PathNode81");
				setOXLinkWidth("PathNode69", "PathNode68", 100);
				xunlink("PathNode62", "PathNode39");
				unlink("PathNode62", "PathNode115");
				setOXLinkWidth("PathNode62", "InventorySpot37", 100);
			}

			// ======================
			// = CAUSEWAY RECOVERY
			{
				// Each of the three new points at height -181 gets a single link to an existing
				// point. Two of them lead to PlayerStart10.
				newNav("BridgeRiverRecovery1", new Location(1330, 2078, -181));
				link("BridgeRiverRecovery1", "PathNode65");
				newNav("BridgeRiverRecovery2", new Location(2724, 2675, -181));
				link("BridgeRiverRecovery2", "PlayerStart10");
				newNav("BridgeRiverRecovery3", new Location(3428, 3341, -181));
				link("BridgeRiverRecovery3", "PlayerStart10");
			}

			// =================
			// = CAUSEWAY FIX
			{
				// The hint map is keyed by NavPointNeighbourLink. The pair PathNode86 to
				// PlayerStart10 is therefore linked on the next line before it gets the same
				// DOUBLE_JUMP hint as this argument order.
				setJumpHint("PlayerStart10", "PathNode86", JumpType.DOUBLE_JUMP);

				link("PathNode86", "PlayerStart10");
				setJumpHint("PathNode86", "PlayerStart10", JumpType.DOUBLE_JUMP);

				unlink("PathNode88", "PathNode241");

				// xlink adds the pair, and each argument order then gets its own DODGE_AIRJUMP
				// hint through a separate setJumpHint call.
				xlink("PlayerStart10", "PathNode97");
				setJumpHint("PlayerStart10", "PathNode97", JumpType.DODGE_AIRJUMP);
				setJumpHint("PathNode97", "PlayerStart10", JumpType.DODGE_AIRJUMP);

				setOXLinkWidth("PathNode92", "PathNode110", 80);
				unlink("PathNode95", "PlayerStart0");
				unlink("PathNode37", "PathNode39");
				link("PathNode38", "PathNode39");
				setJumpHint("PathNode38", "PathNode39", JumpType.DOUBLE_JUMP);
				setJumpHint("PathNode39", "PathNode38", JumpType.DOUBLE_JUMP);
				unlink("PathNode121", "PathNode190");
				unlink("InventorySpot52", "PathNode190");
				setLinkWidth("PathNode122", "PathNode190", 0);
				xunlink("PathNode187", "PathNode64");
				setOXLinkWidth("PathNode190", "PathNode189", 100);
				setOXLinkWidth("PathNode189", "PathNode61", 50);
			}

			// ======================
			// = CAUSEWAY GEAR SPOT
			{
				ban("PathNode182");
				xunlink("InventorySpot53", "PathNode7");
				unlink("PathNode179", "InventorySpot31");
				unlink("InventorySpot53", "PathNode178");
				unlink("InventorySpot53", "PathNode179");
				unlink("PathNode191", "PathNode179");
				unlink("PathNode191", "PathNode180");
				unlink("PathNode191", "PathNode240");
				unlink("PathNode191", "InventorySpot41");
				{
					// YardEntrance is created at (5060, -3412, 359) and joined by xlink to three
					// points. Two of them, InventorySpot53 and PathNode179, had their direct pair
					// removed by an unlink above.
					newNav("YardEntrance", new Location(5060, -3412, 359));
					xlink("YardEntrance", "InventorySpot53");
					xlink("YardEntrance", "PathNode180");
					xlink("YardEntrance", "PathNode179");
				}
				xunlink("PathNode192", "PathNode180");
				unlink("PathNode192", "InventorySpot41");
				setXJumpHint("PathNode192", "PathNode240", JumpType.DOUBLE_JUMP);
				setXLinkWidth("PathNode208", "InventorySpot40", 50);
				setXLinkWidth("PathNode194", "PathNode195", 80);
				setXLinkWidth("PathNode198", "PathNode199", 80);
				setXLinkWidth("PathNode199", "PlayerStart2", 80);
				setXJumpHint("PathNode198", "PathNode239", JumpType.DOUBLE_JUMP);
				unlink("PathNode196", "PathNode199");
				setXJumpHint("PathNode199", "InventorySpot42", JumpType.DOUBLE_JUMP);
				setXJumpHint("PlayerStart2", "PathNode239", JumpType.DOUBLE_JUMP);
				setXJumpHint("PlayerStart2", "InventorySpot42", JumpType.DOUBLE_JUMP);
				setXJumpHint("PathNode200", "InventorySpot42", JumpType.DOUBLE_JUMP);
				unlink("PathNode201", "InventorySpot42");
				unlink("PathNode204", "PathNode201");

			}

			// ===================
			// = CAUSEWAY VIALS
			{
				unlink("PathNode130", "PathNode6");
				unlink("PathNode130", "PathNode178");
				xunlink("PathNode7", "PathNode131");
				setXLinkWidth("PathNode130", "PathNode7", 50);
				setXLinkWidth("PathNode15", "PathNode16", 0);

				// ==================
				// = CAUSEWAY VIALS BRIDGE
				{
					// Most bridge pairs are first given a link and then a DOUBLE_JUMP hint on the
					// same pair. The PathNode167 to InventorySpot57 pair gets DODGE_AIRJUMP
					// instead.
					link("PathNode17", "PathNode16");
					setXJumpHint("PathNode16", "PathNode17", JumpType.DOUBLE_JUMP);

					link("PathNode230", "PathNode17");
					setXJumpHint("PathNode230", "PathNode17", JumpType.DOUBLE_JUMP);
					setXJumpHint("PathNode231", "PathNode17", JumpType.DOUBLE_JUMP);
					setXJumpHint("PathNode230", "PathNode143", JumpType.DOUBLE_JUMP);
					setXJumpHint("PathNode231", "PathNode143", JumpType.DOUBLE_JUMP);
					link("PlayerStart7", "PathNode144");
					setJumpHint("PlayerStart7", "PathNode144", JumpType.DOUBLE_JUMP);
					setXJumpHint("PathNode15", "PathNode18", JumpType.DOUBLE_JUMP);
					link("PathNode19", "PathNode143");
					setXJumpHint("PathNode143", "PathNode19", JumpType.DOUBLE_JUMP);
					// The same pair is named in both argument orders: unlink puts PathNode143
					// first, while the following link and its DOUBLE_JUMP hint put PathNode20
					// first.
					unlink("PathNode143", "PathNode20");
					link("PathNode20", "PathNode143");
					setJumpHint("PathNode20", "PathNode143", JumpType.DOUBLE_JUMP);
					link("InventorySpot59", "PathNode145");
					setJumpHint("InventorySpot59", "PathNode145", JumpType.DOUBLE_JUMP);
					link("PathNode167", "InventorySpot57");
					setJumpHint("PathNode167", "InventorySpot57", JumpType.DODGE_AIRJUMP);
				}
			}

			// =============
			// = TIP TOWER
			{
				// These JUMP hints go on pairs that are not linked in this method. The exception
				// is PathNode237 to InventorySpot36, which is linked just before its hint.
				setJumpHint("PathNode25", "PathNode52", JumpType.JUMP);
				setJumpHint("PathNode25", "PathNode50", JumpType.JUMP);
				setJumpHint("PathNode26", "PathNode50", JumpType.JUMP);
				setJumpHint("PathNode26", "PathNode56", JumpType.JUMP);
				setJumpHint("PathNode237", "PathNode236", JumpType.JUMP);
				setJumpHint("InventorySpot32", "PathNode236", JumpType.JUMP);
				link("PathNode237", "InventorySpot36");
				setJumpHint("PathNode237", "InventorySpot36", JumpType.JUMP);

				// =============
				// = TIP BRIDGE
				{
					// The tip bridge is narrowed with a width of 0 on one pair, and PathNode146 is
					// cut from PathNode163, the point the river recovery chain ends at.
					setXLinkWidth("PathNode146", "PathNode147", 0);
					unlink("PathNode146", "PathNode163");
				}
			}
		}


	}


}
