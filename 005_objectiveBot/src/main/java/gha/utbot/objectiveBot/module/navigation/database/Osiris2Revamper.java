/*
 * Applies a fixed batch of edits to a navigation graph by node id. It adds and cuts links, sets
 * jump hints and one width, creates one lead-in node and calls transformLiftRideUp three times.
 * Each of those three calls names a lift center and exit whose link is cut earlier in execute.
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

public class Osiris2Revamper extends AbstractNavigationRevamper {

	public Osiris2Revamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
		super(navPoints, navBuilder, traverseHintMap);
	}

	@Override
	public void execute() {
		//red base links
		link("PathNode25", "InventorySpot61");
		link("PathNode26","InventorySpot18");

		//blue base lifts update
		unlink("LiftExit3", "LiftCenter3");
		unlink("LiftExit4", "LiftCenter2");

		//red base way to health pack
		setJumpHint("PathNode67","PathNode62", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode61", "PathNode60", JumpType.DOUBLE_JUMP);

		unlink("InventorySpot25", "InventorySpot58");

		// Shock Rifle lift
		newNav("ShockRifleLiftLeadIn", new Location(-1250.000,-2011.000,-590.000));
		xlink("ShockRifleLiftLeadIn", "InventorySpot0");
		xlink("ShockRifleLiftLeadIn", "PathNode66");
		xlink("ShockRifleLiftLeadIn", "PathNode67");
		xlink("ShockRifleLiftLeadIn", "PathNode70");

		// The last argument is 0.8 here and in the blue base call, and 1.2 for the green base
		// lift.
		transformLiftRideUp("LiftExit2", "ShockRifleLiftLeadIn", "LiftCenter3", "LiftExit3", 0.8);

		//Lift in green base
		unlink("LiftExit6", "LiftCenter1");
		// LiftExit6 and LiftExit7 appear again, swapped into first and fourth place, in the last
		// transformLiftRideUp call.
		link("LiftExit6", "LiftExit7");

		unlink("PathNode13", "PathNode5");
		xunlink("PathNode2", "InventorySpot21");
		unlink("InventorySpot22", "InventorySpot57");

		//Blue base links to flag
		transformLiftRideUp("LiftExit5", "PathNode11", "LiftCenter2", "LiftExit4", 0.8);

		//main door in blue base
		unlink("PathNode85", "PathNode86");
		unlink("LiftExit1", "LiftCenter0");

		unlink("PathNode100", "PlayerStart14");

		//to blue flag
		xunlink("InventorySpot43", "InventorySpot42");
		xunlink("PathNode121", "InventorySpot10");
		setXLinkWidth("PathNode121", "InventorySpot45", 0);

		// Hints are set for both directions of this pair.
		setJumpHint("PathNode122", "PathNode125", JumpType.DOUBLE_JUMP);
		setJumpHint("PathNode125", "PathNode122", JumpType.DOUBLE_JUMP);

		//green base lifts
		transformLiftRideUp("LiftExit7", "PathNode132", "LiftCenter1", "LiftExit6", 1.2);
	}
}
