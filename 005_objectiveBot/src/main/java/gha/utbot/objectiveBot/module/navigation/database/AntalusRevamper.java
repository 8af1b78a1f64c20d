/*
 * Adjusts the navigation data of another map through the same inherited helpers. The execute
 * method runs as one fixed sequence of unlink, link, xlink, setJumpHint, newNav and
 * createTrickJump calls on nav point names. Three new nav points are created with newNav. Each one
 * is added before any call that names it, and one of them is read back through getNav while its
 * trick jump is built. The constructor only forwards its three collections, which all later calls
 * act on.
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

public class AntalusRevamper extends AbstractNavigationRevamper {

	/**
	 * The arguments are passed through to the superclass unchanged.
	 */
	public AntalusRevamper(Map<WorldObjectId, NavPoint> navPoints,
			NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		// JumpSpot54 loses three pairings here, and InventorySpot96 loses AIMarker9. PathNode40 to
		// AIMarker9 is then linked before its DOUBLE_JUMP hint is set, so the hint is placed on a
		// pair this sequence has just created.
		unlink("PathNode40", "JumpSpot54");
		unlink("InventorySpot116", "JumpSpot54");
		unlink("InventorySpot96", "JumpSpot54");
		unlink("InventorySpot96", "AIMarker9");
		link("PathNode40", "AIMarker9");
		setJumpHint("PathNode40", "AIMarker9", JumpType.DOUBLE_JUMP);

		// Most pairs in the JumpSpot52/53/54/57 cluster get JUMP hints in both orders, and
		// JumpSpot58 to JumpSpot53 alone uses DODGE. The unlinks right after remove PathNode63 to
		// JumpSpot52 and JumpSpot57 to JumpSpot58, and neither of those pairs is hinted here.
		setJumpHint("JumpSpot52", "JumpSpot53", JumpType.JUMP);
		setJumpHint("JumpSpot53", "JumpSpot52", JumpType.JUMP);
		setJumpHint("JumpSpot54", "JumpSpot53", JumpType.JUMP);
		setJumpHint("JumpSpot53", "JumpSpot54", JumpType.JUMP);
		setJumpHint("JumpSpot54", "InventorySpot127", JumpType.JUMP);
		setJumpHint("JumpSpot53", "InventorySpot94", JumpType.JUMP);
		setJumpHint("JumpSpot57", "JumpSpot53", JumpType.JUMP);
		setJumpHint("JumpSpot53", "JumpSpot57", JumpType.JUMP);
		setJumpHint("JumpSpot57", "InventorySpot127", JumpType.JUMP);
		setJumpHint("InventorySpot127", "JumpSpot57", JumpType.JUMP);
		setJumpHint("JumpSpot58", "JumpSpot53", JumpType.DODGE);
		setJumpHint("PathNode37", "JumpSpot57", JumpType.JUMP);

		unlink("PathNode63", "JumpSpot52");
		unlink("JumpSpot57", "JumpSpot58");
		// This is added right after PathNode63 to JumpSpot52 is unlinked, so PathNode63 is paired
		// with JumpSpot57 instead.
		link("JumpSpot57", "PathNode63");

		unlink("PathNode144", "JumpSpot45");
		unlink("PathNode145", "JumpSpot44");
		unlink("PathNode81", "JumpSpot47");

		unlink("PathNode138", "JumpSpot17");

		unlink("PathNode156", "JumpSpot12");
		unlink("PathNode101", "JumpSpot12");
		setJumpHint("JumpSpot12", "PathNode96", JumpType.JUMP);
		setJumpHint("JumpSpot49", "PathNode77", JumpType.JUMP);
		unlink("PathNode45", "JumpSpot49");
		unlink("PathNode57", "JumpSpot22");

		unlink("PathNode156", "JumpSpot39");
		unlink("PathNode124", "JumpSpot39");

		setJumpHint("JumpSpot11", "JumpSpot32", JumpType.DOUBLE_JUMP);
		setJumpHint("PlayerStart8", "PathNode116", JumpType.DOUBLE_JUMP);
		unlink("PathNode22", "JumpSpot32");
		unlink("PathNode16", "JumpSpot11");

		unlink("PathNode23", "JumpSpot9");
		unlink("JumpSpot9", "PlayerStart8");
		setJumpHint("JumpSpot10", "PlayerStart8", JumpType.JUMP);

		setJumpHint("JumpSpot4", "JumpSpot56", JumpType.DOUBLE_JUMP);

		unlink("InventorySpot98", "PlayerStart7");
		unlink("PathNode2", "JumpSpot4");
		unlink("PathNode7", "JumpSpot51");

		setJumpHint("InventorySpot102", "InventorySpot77", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode127", "InventorySpot102", JumpType.DODGE_AIRJUMP);
		setJumpHint("PathNode129", "JumpSpot36", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode80", "JumpSpot24", JumpType.DOUBLE_JUMP);

		// The link is made first and the hint set second, the same order used for PathNode40 to
		// AIMarker9 above.
		link("AIMarker14", "JumpSpot4");
		setJumpHint("AIMarker14", "JumpSpot4", JumpType.DODGE_AIRJUMP);

		unlink("JumpSpot34", "JumpSpot33");
		
		// BioRifleMoundRocks must exist before the trick jump below calls getNav on it. The lookup
		// runs when execute reaches that statement, so it depends on this newNav having run first.
		newNav("BioRifleMoundRocks", new Location(-2172, 1097, -226));
		link("BioRifleMoundRocks", "InventorySpot78");
		setJumpHint("BioRifleMoundRocks", "InventorySpot78", JumpType.DODGE);
		
		setJumpHint("PathNode70", "PlayerStart4", JumpType.DODGE);
		
		// The Move gets the BioRifleMoundRocks location as its first and last location and
		// InventorySpot78 as its second. The Jump follows at 0.2 with the same arguments as the
		// Corrugation trick jump, and a Stop at 0.7 ends the list.
		createTrickJump("BioRifleMoundJump", "PathNode83", "BioRifleMoundRocks", new Location(-2315, 1472, -431),
				new TimedAction(0, new Move(getNav("BioRifleMoundRocks").getLocation(),getNav("InventorySpot78").getLocation(),null,getNav("BioRifleMoundRocks").getLocation())),
				new TimedAction(0.2, new Jump(true, 0.39, 9001.0)),
				new TimedAction(0.7, new Stop()));

		unlink("PathNode39", "JumpSpot8");
		unlink("JumpSpot7", "JumpSpot5");
		unlink("PathNode21", "JumpSpot7");
		setJumpHint("JumpSpot5", "JumpSpot6", JumpType.JUMP);
		setJumpHint("JumpSpot6", "JumpSpot5", JumpType.JUMP);

		// PathNode38 reaches ShieldMoundJump through a single link that carries a DODGE hint. The
		// other three neighbours use xlink and get no hint.
		newNav("ShieldMoundJump", new Location(-2279, -3200, -54));
		link("PathNode38", "ShieldMoundJump");
		setJumpHint("PathNode38", "ShieldMoundJump", JumpType.DODGE);
		xlink("ShieldMoundJump", "InventorySpot126");
		xlink("ShieldMoundJump", "JumpSpot8");
		xlink("ShieldMoundJump", "AIMarker11");

		setJumpHint("JumpSpot55", "JumpSpot14", JumpType.JUMP);
		unlink("PathNode8", "JumpSpot55");
		unlink("JumpSpot15", "JumpSpot14");
		unlink("PathNode26", "JumpSpot50");
		unlink("PathNode112", "JumpSpot0");
		
		unlink("JumpSpot42", "InventorySpot109");
		
		unlink("PathNode104", "JumpSpot59");
		unlink("PathNode118", "JumpSpot59");
		// LinkGunMoundTrack is added right after PathNode104 and PathNode118 are unlinked from
		// JumpSpot59. It is xlinked to InventorySpot81, InventorySpot112 and PathNode98.
		newNav("LinkGunMoundTrack", new Location(1525, -3051, -491));
		xlink("LinkGunMoundTrack", "InventorySpot81");
		xlink("LinkGunMoundTrack", "InventorySpot112");
		xlink("LinkGunMoundTrack", "PathNode98");
		
		// This unlink names PathNode104 first, whereas the earlier JumpSpot42 removal names
		// JumpSpot42 first.
		unlink("PathNode104", "JumpSpot42");
	}
}
