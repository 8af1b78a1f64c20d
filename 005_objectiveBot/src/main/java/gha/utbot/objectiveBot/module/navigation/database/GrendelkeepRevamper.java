/*
 * Reworks another map's navigation graph by id, mostly around its lifts and the gaps beside them.
 * Besides link, width and jump hint calls, it registers many trick jumps built from explicit
 * Pogamut commands. Each one is a Move toward the destination nav point followed by a Dodge or a
 * Jump, scheduled by TimedAction at offsets of 0, 0.1 or 0.2. It also creates new nav points for a
 * lead-in, a bridge and a stair shortcut, and calls transformLiftRideUp on two lifts. New points
 * are created before the calls that name them.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;

import java.util.Map;

public class GrendelkeepRevamper extends AbstractNavigationRevamper {

	/**
	 * Keeps no state; the three arguments are passed unchanged to the superclass.
	 */
	public GrendelkeepRevamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		// =====================
		// = LIFTS
		// =====================
		{
			{ // UDAMAGE
				// The JumpSpot4/JumpSpot5 pair is removed, and JumpSpot4's location is reused as
				// the Location argument of UDamageGrab, which runs from InventorySpot537 to
				// InventorySpot561.
				xunlink("JumpSpot4", "JumpSpot5");
				link("InventorySpot561", "PathNode23");
				// Both actions aim at InventorySpot561. The Move at 0 passes its location as first
				// and last argument, and the Dodge follows 0.1 later toward the same point.
				createTrickJump("UDamageGrab", "InventorySpot537", "InventorySpot561",getNav("JumpSpot4").getLocation(),
						new TimedAction(0, new Move(getNav("InventorySpot561").getLocation(), null, null, getNav("InventorySpot561").getLocation())),
						new TimedAction(0.1, new Dodge(new Location(1,0,0), getNav("InventorySpot561").getLocation(), false, true))
				);
				// The return trip uses a literal Location instead of a nav point's, and waits 0.2
				// rather than 0.1 before the Dodge toward PathNode41.
				createTrickJump("UDamageReturn", "InventorySpot561", "PathNode41", new Location(1085, 1283, 465),
						new TimedAction(0, new Move(getNav("PathNode41").getLocation(), null, null, getNav("PathNode41").getLocation())),
						new TimedAction(0.2, new Dodge(new Location(1,0,0), getNav("PathNode41").getLocation(), false, true))
				);
			}
			{ // MINIGUN
				link("PlayerStart9", "InventorySpot509");
				xunlink("JumpSpot2", "JumpSpot3");
				// The two directions across this gap use different actions: going up, the Jump
				// starts at the same instant as the Move; going down, the Dodge is delayed by 0.1.
				createTrickJump("MinigunLiftGapJumpUp", "PathNode44", "PathNode43", new Location(1021, 2623, 401),
					new TimedAction(0, new Move(getNav("PathNode43").getLocation(), null, null, getNav("PathNode43").getLocation())),
					new TimedAction(0, new Jump(true, 0.390, 9001.0))
				);

				createTrickJump("MinigunLiftGapJumpDown", "PathNode43", "PathNode44", new Location(1633, 2599, 469),
					new TimedAction(0, new Move(getNav("PathNode44").getLocation(), null, null, getNav("PathNode44").getLocation())),
					new TimedAction(0.1, new Dodge(new Location(1,0,0), getNav("PathNode44").getLocation(), false, true))
				);

                // transformLiftRideUp takes both lift exits, the lift centre and 1.0. The unlink
                // that follows then drops the LiftExit1 to LiftCenter0 pair, matching what is done
                // later for LiftExit3 and LiftCenter1.
                transformLiftRideUp("LiftExit0", "PathNode66", "LiftCenter0", "LiftExit1", 1.0);
				unlink("LiftExit1", "LiftCenter0");
				link("PlayerStart10", "PlayerStart4");
			}
			{ // LG
				xunlink("JumpSpot1", "JumpSpot0");

				createTrickJump("LinkGunLiftGapJumpUp", "PathNode45", "PathNode40", new Location(1021, -434, 401),
					new TimedAction(0, new Move(getNav("PathNode40").getLocation(), null, null, getNav("PathNode40").getLocation())),
					new TimedAction(0, new Jump(true, 0.390, 9001.0))
				);

				// The direct PlayerStart10/PathNode40 pair is cut and replaced by a route through
				// this new lead-in point. The point is also the start id of
				// LinkGunLiftGapJumpDown, so it must exist before that createTrickJump call.
				newNav("LinkGunLiftGapJumpDownLeadIn", new Location(1924, -372, 465));

				unlink("PlayerStart10", "PathNode40");
				xlink("LinkGunLiftGapJumpDownLeadIn", "PathNode40");
				xlink("LinkGunLiftGapJumpDownLeadIn", "PlayerStart10");
				createTrickJump("LinkGunLiftGapJumpDown", "LinkGunLiftGapJumpDownLeadIn", "PathNode45", new Location(1656, -377, 467),
					new TimedAction(0, new Move(getNav("PathNode45").getLocation(), null, null, getNav("PathNode45").getLocation())),
					new TimedAction(0.1, new Dodge(new Location(1,0,0), getNav("PathNode45").getLocation(), false, true))
				);

                transformLiftRideUp("LiftExit4", "PathNode67", "LiftCenter1", "LiftExit3", 1.0);
                unlink("LiftExit3", "LiftCenter1");

				{
					link("PathNode1", "PathNode61");
					setJumpHint("PathNode1", "PathNode61", JumpType.DOUBLE_JUMP);
				}

				{
					link("PathNode63", "InventorySpot547");
				}

				{
					link("PathNode1", "PathNode92");
				}

				// =======
				{
					// The two trick jumps from PathNode15 and PathNode14 reach InventorySpot563
					// with Move and Dodge both at 0. The way back needs a nav point to target, so
					// SteelBridge is created and xlinked to both start points before
					// VialsToSteelBridge names it.
					createTrickJump("SteelBridgeToVials1", "PathNode15", "InventorySpot563", new Location(138, 1760, 401),
						new TimedAction(0, new Move(getNav("InventorySpot563").getLocation(), null, null, getNav("InventorySpot563").getLocation()
						)),
						new TimedAction(0, new Dodge(new Location(1,0,0), getNav("InventorySpot563").getLocation(), false, true))
					);

					createTrickJump("SteelBridgeToVials2", "PathNode14", "InventorySpot563", new Location(169, 1245, 401),
						new TimedAction(0, new Move(getNav("InventorySpot563").getLocation(), null, null, getNav("InventorySpot563").getLocation()
						)),
						new TimedAction(0, new Dodge(new Location(1,0,0), getNav("InventorySpot563").getLocation(), false, true))
					);

					newNav("SteelBridge", new Location(325,1530, 393));
					xlink("SteelBridge", "PathNode14");
					xlink("SteelBridge", "PathNode15");

					createTrickJump("VialsToSteelBridge", "InventorySpot563", "SteelBridge", new Location(-472,1504, 401),
						new TimedAction(0, new Move(getNav("SteelBridge").getLocation(), null, null, getNav("SteelBridge").getLocation()
						)),
						new TimedAction(0, new Dodge(new Location(1,0,0), getNav("SteelBridge").getLocation(), false, true))
					);

				}

				// =======
				{
					link("PathNode14", "PathNode3");
				}

				// =======
				{
					link("InventorySpot525", "LiftExit10");
				}

				// =======
				{
					link("LiftExit7", "LiftExit6");
				}

				// ======
				{
					// The InventorySpot540 to JumpSpot29 pair is removed. The new StairShortcut
					// point is then xlinked to both of them, plus PathNode19 and PathNode55, and
					// PathNode19 gets a DOUBLE_JUMP hint toward it.
					unlink("InventorySpot540", "JumpSpot29");
					xlink("PathNode19", "InventorySpot540");

					{
						newNav("StairShortcut", new Location(-1048, 1923, -31));
						xlink("StairShortcut", "PathNode19");
						setJumpHint("PathNode19", "StairShortcut", JumpType.DOUBLE_JUMP);
						xlink("StairShortcut", "JumpSpot29");
						xlink("StairShortcut", "PathNode55");
						xlink("StairShortcut", "InventorySpot540");

						{
							setLinkWidth("PathNode55", "PathNode7", 50);
						}

						{
							setLinkWidth("PathNode55", "JumpSpot29", 50);
						}

					}
				}

				{
					// LiftCenter3 is unlinked from two exits here. A third pair, with LiftExit10
					// first, is unlinked further down, where LiftExit10 is linked to PathNode48
					// instead.
					unlink("LiftCenter3", "LiftExit7");

					unlink("LiftCenter3", "LiftExit11");

					{
						setJumpHint("PathNode46", "InventorySpot524", JumpType.DODGE);

					}
				}

				{
					link("PlayerStart0", "PathNode4");
					setJumpHint("PlayerStart0", "PathNode4", JumpType.DOUBLE_JUMP);
				}

				{
					link("InventorySpot516", "PathNode2");
				}

				{
					unlink("LiftExit10", "LiftCenter3");
					link("LiftExit10", "PathNode48");
				}

				{
					// The link is made first so the width set on the same pair has a link to apply
					// to.
					link("PathNode285", "PathNode46");
					setLinkWidth("PathNode285", "PathNode46", 0);
				}

				{
					unlink("PlayerStart12", "LiftExit7");
					setXLinkWidth("PathNode46", "LiftExit7", 0);
					setXLinkWidth("PathNode46", "PathNode8", 200);
				}
			}

			{ // LG <==> LIFT route

				// Each of the two lift routes gets a pair of trick jumps in opposite directions.
				// Both use a 0.2 delay before the Dodge and a literal Location at height -77.
				createTrickJump("LinkGunLiftToMain", "LiftExit4", "PlayerStart4", new Location(1429, -209, -77),
					new TimedAction(0, new Move(getNav("PlayerStart4").getLocation(), null, null, getNav("PlayerStart4").getLocation())),
					new TimedAction(0.2, new Dodge(new Location(1,0,0), getNav("PlayerStart4").getLocation(), false, true))
				);

				createTrickJump("MainToLinkGunLift", "InventorySpot546", "LiftExit4", new Location(1294, 434, -77),
					new TimedAction(0, new Move(getNav("LiftExit4").getLocation(), null, null, getNav("LiftExit4").getLocation())),
					new TimedAction(0.2, new Dodge(new Location(1,0,0), getNav("LiftExit4").getLocation(), false, true))
				);

				{
					link("PathNode67", "PathNode26");
				}

				{
					link("PlayerStart4", "InventorySpot554");
				}

			}
		}

		{ // MG <==> LIFT route
			// Mirrors the link gun lift route for the minigun lift, with LiftExit0 as one end of
			// both jumps.
			createTrickJump("MinigunLiftToMain", "LiftExit0", "InventorySpot541", new Location(1434, 2452, -77),
				new TimedAction(0, new Move(getNav("InventorySpot541").getLocation(), null, null, getNav("InventorySpot541").getLocation())),
				new TimedAction(0.2, new Dodge(new Location(1,0,0), getNav("InventorySpot541").getLocation(), false, true))
			);

			createTrickJump("MainToMinigunLift", "InventorySpot542", "LiftExit0", new Location(1247, 1811, -77),
				new TimedAction(0, new Move(getNav("LiftExit0").getLocation(), null, null, getNav("LiftExit0").getLocation())),
				new TimedAction(0.2, new Dodge(new Location(1,0,0), getNav("LiftExit0").getLocation(), false, true))
			);


			{
				link("LiftExit0", "PathNode31");
			}

			{
				link("InventorySpot541", "InventorySpot557");
			}
		}

		{
			{
				// Hints only: both pairs from InventorySpot509 get DODGE without a link call here.
				setJumpHint("InventorySpot509", "InventorySpot538", JumpType.DODGE);
			}

			{
				setJumpHint("InventorySpot509", "PathNode32", JumpType.DODGE);
			}

		}

		{
			// PathNode24 gets DODGE_AIRJUMP toward three targets. Of those, only InventorySpot562
			// is linked in this method, just before its hint.
			setJumpHint("PathNode24", "PathNode34", JumpType.DODGE_AIRJUMP);

			{
				link("PathNode24", "InventorySpot562");
				setJumpHint("PathNode24", "InventorySpot562", JumpType.DODGE_AIRJUMP);
			}

			setJumpHint("PathNode24", "PathNode32", JumpType.DODGE_AIRJUMP);

			setJumpHint("PathNode30", "PathNode32", JumpType.DOUBLE_JUMP);
			setJumpHint("PathNode29", "PathNode32", JumpType.DOUBLE_JUMP);
			setJumpHint("PathNode30", "InventorySpot521", JumpType.DOUBLE_JUMP);
			setJumpHint("PathNode30", "InventorySpot520", JumpType.DOUBLE_JUMP);

			{
				{
					// PlayerStart8 loses its pairs to PathNode34 and InventorySpot562. PathNode27
					// and PathNode28 get DOUBLE_JUMP hints toward PathNode34, and PathNode27 also
					// toward InventorySpot562.
					unlink("PlayerStart8", "PathNode34");
					unlink("PlayerStart8", "InventorySpot562");
				}
				setJumpHint("PathNode27", "PathNode34", JumpType.DOUBLE_JUMP);
				setJumpHint("PathNode27", "InventorySpot562", JumpType.DOUBLE_JUMP);
				setJumpHint("PathNode27", "InventorySpot518", JumpType.DOUBLE_JUMP);
				setJumpHint("PathNode27", "InventorySpot519", JumpType.DOUBLE_JUMP);

				link("PathNode28", "PathNode34");
				setJumpHint("PathNode28", "PathNode34", JumpType.DOUBLE_JUMP);

				// This unlink names InventorySpot562 first, the reverse argument order of the link
				// and DODGE_AIRJUMP hint added from PathNode24 above.
				unlink("InventorySpot562", "PathNode24");
			}
		}


	}

}
