/*
 * Rewrites another map's navigation graph through the same inherited helpers. execute first
 * removes a long list of links, then sets jump hints, adds points, links and lift connections, and
 * ends by setting a width of 150 on two chains of links. Besides setJumpHint it builds hints
 * directly: a LeadInHint fixes where an added point sits, and a TrickJumpHint reuses that same
 * lead-in together with a timed move and stop. Points are looked up and created by string id, and
 * each point added with newNav is created above every call that names it.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.LeadInHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TrickJumpHint;

import java.util.Arrays;
import java.util.Map;

/**
 * Declares no fields, and every edit it makes goes through the superclass helpers called from
 * execute.
 */
public class Deck17Revamper extends AbstractNavigationRevamper {

    public Deck17Revamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
        super(navPoints, navBuilder, traverseHintMap);
    }

    /**
     * Edits run top to bottom, and the LeadInHint has to exist before RedeemerTeleport is created
     * because that point's location is computed from it.
     */
    @Override
    public void execute() {
        // Many pairs in this block are unlinked in both argument orders with two separate calls,
        // for example PathNode513 and PathNode716, or PathNode663 and PathNode1, while others name
        // only one order.
        unlink("PathNode737", "InventorySpot277");
        unlink("PathNode737", "InventorySpot276");
        unlink("PathNode737", "InventorySpot278");
        unlink("PathNode513", "PathNode445");
        unlink("PathNode715", "PathNode513");
        unlink("PathNode513", "PathNode716");
        unlink("PathNode716", "PathNode513");
        unlink("PathNode716", "AIMarker7");
        unlink("PathNode521", "PathNode525");
        unlink("PathNode685", "PathNode12");
        unlink("PathNode685", "PathNode5");
        unlink("PathNode571", "PathNode581");
        unlink("JumpSpot3", "PathNode583");
        unlink("JumpSpot3", "InventorySpot273");
        unlink("JumpSpot3", "PathNode580");
        unlink("PathNode581", "JumpSpot3");
        unlink("PathNode577", "PathNode580");
        unlink("PathNode577", "PathNode581");
        unlink("PathNode575", "PathNode580");
        unlink("PathNode575", "PathNode579");
        unlink("PathNode579", "PathNode575");
        unlink("PlayerStart50", "PathNode580");
        unlink("PathNode787", "JumpSpot1");
        unlink("PathNode528", "PathNode809");
        unlink("InventorySpot342", "PathNode548");
        unlink("PathNode689", "PathNode635");
        unlink("PathNode689", "PathNode636");
        unlink("PathNode689", "PathNode552");
        unlink("PathNode689", "PathNode554");
        unlink("PathNode1", "PathNode663");
        unlink("PathNode663", "PathNode1");
        unlink("PathNode663", "UTJumppad1");
        unlink("PathNode663", "PathNode664");
        unlink("PathNode665", "PathNode1");
        unlink("PathNode1", "PathNode665");
        unlink("PathNode665", "UTJumppad1");
        unlink("PathNode665", "PathNode664");
        unlink("PathNode664", "PathNode665");
        unlink("PathNode665", "PathNode666");
        unlink("PathNode666", "PathNode665");
        unlink("PathNode664", "PathNode666");
        unlink("PathNode666", "PathNode664");
        unlink("PathNode1", "PathNode667");
        unlink("PathNode667", "PathNode666");
        unlink("PathNode666", "PathNode667");
        unlink("PathNode667", "PathNode670");
        unlink("PathNode670", "PathNode667");
        unlink("PathNode671", "PathNode667");
        unlink("InventorySpot330", "PathNode669");
        unlink("PathNode667", "PathNode677");
        unlink("PathNode677", "PathNode667");
        unlink("PathNode677", "PathNode666");
        unlink("PathNode666", "PathNode677");
        unlink("PathNode677", "PathNode670");
        unlink("PathNode670", "PathNode677");
        unlink("PathNode677", "PathNode671");
        unlink("PathNode671", "PathNode677");
        unlink("PathNode677", "PathNode673");
        unlink("PathNode673", "PathNode677");
        unlink("InventorySpot330", "PathNode677");
        unlink("PathNode677", "InventorySpot332");
        unlink("PathNode672", "InventorySpot332");
        unlink("InventorySpot332", "PathNode672");
        unlink("PathNode670", "PathNode674");
        unlink("InventorySpot332", "PathNode670");
        unlink("PathNode666", "PathNode1");
        unlink("PathNode1", "PathNode666");
        // The pair PathNode2 and PathNode664 is cut in both orders, which ends the group tagged
        // mainDeck.
        unlink("PathNode664", "PathNode2");
        unlink("PathNode2", "PathNode664");     //mainDeck
        unlink("PathNode689", "PathNode694");
        unlink("PathNode689", "PathNode695");
        unlink("PathNode687", "PathNode526");
        unlink("PathNode526", "PathNode687");
        unlink("PathNode590", "PathNode598");
        unlink("PathNode598", "PathNode590");
        unlink("PathNode629", "PathNode520");
        unlink("LiftExit13", "PathNode636");
        unlink("LiftExit14", "PathNode635");
        // Jump types vary by pair, and PathNode525 gets DODGE hints from three different sources:
        // PathNode518, PathNode520 and PathNode504.
        setJumpHint("PathNode716", "JumpSpot5", JumpType.DOUBLE_JUMP);                          //deck17
        setJumpHint("PathNode590", "JumpSpot9", JumpType.DOUBLE_JUMP);
        setJumpHint("PathNode518", "PathNode528", JumpType.DOUBLE_JUMP);
        setJumpHint("PathNode518", "PathNode526", JumpType.DODGE);
        setJumpHint("PathNode518", "PathNode525", JumpType.DODGE);
        setJumpHint("PathNode520", "PathNode525", JumpType.DODGE);
        setJumpHint("PathNode504", "PathNode525", JumpType.DODGE);
        // PathNode520 to PathNode590 is the only pair here that gets DODGE_AIRJUMP.
        setJumpHint("PathNode520", "PathNode590", JumpType.DODGE_AIRJUMP);


        // PathNode809, whose incoming link from PathNode528 was removed above, gains two outgoing
        // links, to PathNode685 and PathNode611, each hinted as DOUBLE_JUMP.
        link("PathNode809", "PathNode685");
        setJumpHint("PathNode809", "PathNode685", JumpType.DOUBLE_JUMP);
        link("PathNode809", "PathNode611");                                // quad
        setJumpHint("PathNode809", "PathNode611", JumpType.DOUBLE_JUMP);
        // These five hints are set on pairs that this method never passes to link.
        setJumpHint("InventorySpot287", "PathNode610", JumpType.DOUBLE_JUMP);
        setJumpHint("PathNode3", "PathNode0", JumpType.DOUBLE_JUMP);
        setJumpHint("PathNode609", "PathNode610", JumpType.DOUBLE_JUMP);
        setJumpHint("PathNode3", "PathNode664", JumpType.JUMP);
        setJumpHint("PathNode809", "PathNode663", JumpType.JUMP);


        // Removes every link between Teleporter3 and the three inventory spots in both orders,
        // plus Teleporter3 to Teleporter4, so the hinted route built below takes over.
        unlink("InventorySpot331", "Teleporter3");
        unlink("InventorySpot330", "Teleporter3");
        unlink("InventorySpot332", "Teleporter3");
        unlink("Teleporter3", "InventorySpot331");
        unlink("Teleporter3", "InventorySpot330");
        unlink("Teleporter3", "InventorySpot332");
        unlink("Teleporter3", "Teleporter4");
        // Built from InventorySpot330 and the location x -4, y -2048, z -250;
        // computeToNavPointLocation gives the position of the new RedeemerTeleport point. The same
        // leadIn object serves as the hint on the incoming link and inside the following
        // TrickJumpHint.
        LeadInHint leadIn = new LeadInHint(getNav("InventorySpot330"), new Location(-4, -2048, -250));
        newNav("RedeemerTeleport", leadIn.computeToNavPointLocation());
        link("InventorySpot330", "RedeemerTeleport");
        setHint("InventorySpot330", "RedeemerTeleport", leadIn);
        link("RedeemerTeleport", "PathNode689");
        // Wraps leadIn with two timed actions: a move at 0 to x -2, y -2041, z -248, which differs
        // from the lead-in location by 2, 7 and 2 units, then a Stop at 1.
        setHint("RedeemerTeleport", "PathNode689", new TrickJumpHint(leadIn, Arrays.asList(
                new TimedAction(0, new Move(new Location(-2, -2041, -248), null, null, new Location(-2, -2041, -248))),
                new TimedAction(1, new Stop())
        )));




        // A three-point walkway at z 449 replaces the link from PathNode0 to JumpSpot6. Point 1 is
        // xlinked to InventorySpot287 and PathNode612, point 3 to JumpSpot6 and PathNode631, and
        // only the hop from point 2 to point 3 carries a JUMP hint.
        unlink("PathNode0", "JumpSpot6");
        newNav("LiftDeckToMainDeck1", new Location(11, 1262, 449));
        xlink("InventorySpot287", "LiftDeckToMainDeck1");
        xlink("PathNode612", "LiftDeckToMainDeck1");
        newNav("LiftDeckToMainDeck2", new Location(-466, 1292, 449));
        xlink("LiftDeckToMainDeck1", "LiftDeckToMainDeck2");
        newNav("LiftDeckToMainDeck3", new Location(-701, 1131, 449));
        xlink("LiftDeckToMainDeck2" , "LiftDeckToMainDeck3");
        setJumpHint("LiftDeckToMainDeck2" , "LiftDeckToMainDeck3", JumpType.JUMP);
        xlink("JumpSpot6", "LiftDeckToMainDeck3");
        xlink("PathNode631", "LiftDeckToMainDeck3");
        //////////////////////
        // quad on deck 17 //
        ////////////////////


        link("PathNode513", "PathNode701");     //bounce down to quad hall
        setJumpHint("PathNode513", "PathNode701", JumpType.JUMP);
        // This link is hinted as DOUBLE_JUMP on the same ordered pair, in the same link-then-hint
        // pattern as the line above.
        link("InventorySpot340", "InventorySpot338");
        setJumpHint("InventorySpot340", "InventorySpot338", JumpType.DOUBLE_JUMP);




        // LiftExit13 and LiftExit14, which already lost their links to PathNode636 and PathNode635
        // above, now also lose their links to the lift centres, and PathNode634 is linked to
        // LiftExit12 and LiftExit15.
        unlink("LiftExit13", "LiftCenter0");
        unlink("LiftExit14", "LiftCenter1");
        link("PathNode634", "LiftExit12");
        link("PathNode634", "LiftExit15");

        
        // Every call passes 150, and consecutive calls share an endpoint, which forms two chains:
        // PathNode521, 520, 518, 728, 513 and PathNode512, 511, 504, 738, 737.
        setXLinkWidth("PathNode521", "PathNode520", 150);
        setXLinkWidth("PathNode520", "PathNode518", 150);
        setXLinkWidth("PathNode518", "PathNode728", 150);
        setXLinkWidth("PathNode728", "PathNode513", 150);
        setXLinkWidth("PathNode512", "PathNode511", 150);
        setXLinkWidth("PathNode511", "PathNode504", 150);
        setXLinkWidth("PathNode504", "PathNode738", 150);

        // Extends the second chain to PathNode737, the node whose links to three inventory spots
        // are removed at the start of execute.
        setXLinkWidth("PathNode738", "PathNode737", 150);

    }

}
