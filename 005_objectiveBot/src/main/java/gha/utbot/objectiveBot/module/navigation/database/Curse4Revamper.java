/*
 * Applies fixed corrections to one map's navigation graph. The constructor passes the point map,
 * graph builder and link-to-hint map straight to AbstractNavigationRevamper. execute then issues a
 * fixed sequence of inherited calls that remove and add links, set widths and jump hints, create
 * points and build one trick jump, naming every point by its string id. Each point added with
 * newNav is created above every call that names it.
 */
package gha.utbot.objectiveBot.module.navigation.database;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Shoot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.StopShooting;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.AbstractNavigationRevamper;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;

import java.util.Map;

/**
 * Declares no fields of its own, so its effect comes entirely from the order and arguments of the
 * calls in execute.
 */
public class Curse4Revamper extends AbstractNavigationRevamper {
    public Curse4Revamper(Map<WorldObjectId, NavPoint> navPoints, NavigationGraphBuilder navBuilder, Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
        super(navPoints, navBuilder, traverseHintMap);
    }


    /**
     * Edits run strictly top to bottom, and later calls act on the graph as earlier ones left it.
     */
    @Override
    public void execute() {

        unlink("PathNode30", "PathNode37");
        xunlink("PathNode30", "PathNode92");
        // Both segments of the PathNode92, PathNode76, PathNode58 chain get width 0, while the
        // links from PathNode30 to each end of that chain go through xunlink.
        setLinkWidth("PathNode92", "PathNode76", 0);
        setLinkWidth("PathNode76", "PathNode58", 0);
        xunlink("PathNode30", "PathNode58");       // entrance
        unlink("PathNode76", "PathNode42");
        unlink("PathNode76", "PathNode41");
        unlink("PathNode92", "PathNode42");
        unlink("PathNode92", "PathNode40");



        // The new link is given a DOUBLE_JUMP hint on the same ordered pair on the next line.
        link("PathNode25", "InventorySpot68");
        setJumpHint("PathNode25", "InventorySpot68", JumpType.DOUBLE_JUMP);

        unlink("PathNode58", "PathNode38");
        unlink("PathNode58", "PathNode37");
        unlink("PathNode58", "PathNode41");





        // The added point sits at x -500, y -1498, z 88, and its incoming link from PathNode30 is
        // hinted as MICRO_JUMP.
        newNav("ShockRifleDrop", new Location(-500, -1498, 88));

        link("PathNode30", "ShockRifleDrop");
        setJumpHint("PathNode30", "ShockRifleDrop", JumpType.MICRO_JUMP);

        // Three xlink calls attach the new point to existing nodes, unlike the single hinted link
        // that leads into it.
        xlink("ShockRifleDrop", "PathNode40");
        xlink("ShockRifleDrop", "InventorySpot55");
        xlink("ShockRifleDrop", "PathNode41");


        // Rewires the area around PathNode26 and PathNode27: one link between them is added and
        // several links to inventory and start spots are removed.
        unlink("PathNode27", "PlayerStart8");
        link("PathNode26", "PathNode27");
        unlink("PathNode26", "InventorySpot88");
        unlink("PathNode27", "InventorySpot91");
        link("PathNode26", "InventorySpot51");


        unlink("PathNode26", "PathNode11");
        // The hint names the pair PathNode27 to PathNode11, while the next two calls link and then
        // unlink the opposite pair, PathNode11 to PathNode27.
        setJumpHint("PathNode27", "PathNode11", JumpType.JUMP);
        link("PathNode11", "PathNode27");
        unlink("PathNode11", "PathNode27");
        // An intermediate point at x 1134, y -30, z 535 carries the route from PathNode11 to
        // PathNode27: it is xlinked from PathNode11 and then linked into PathNode27 with a
        // DOUBLE_JUMP hint.
        newNav("FromShieldToHallway", new Location(1134, -30, 535));
        xlink("PathNode11", "FromShieldToHallway");
        link("FromShieldToHallway", "PathNode27");
        setJumpHint("FromShieldToHallway", "PathNode27", JumpType.DOUBLE_JUMP);

        unlink("PathNode11", "InventorySpot66");
        unlink("PathNode11", "PathNode6");
        unlink("PathNode11", "PlayerStart11");

        // JUMP hints are set in both directions for this pair, and in the same way below for
        // LiftExit3 and PathNode44, PathNode78 and PathNode3, and PathNode8 and PlayerStart11.
        setJumpHint("PathNode12", "PathNode15", JumpType.JUMP);
        setJumpHint("PathNode15", "PathNode12", JumpType.JUMP);
        unlink("PathNode12", "PathNode9");
        unlink("PathNode12", "PathNode7");
        unlink("PathNode12", "PathNode6");

        xunlink("PathNode14", "LiftExit3");
        xunlink("PathNode94", "LiftExit3");   // top
        setJumpHint("LiftExit3", "PathNode44", JumpType.JUMP);
        setJumpHint("PathNode44", "LiftExit3", JumpType.JUMP);

        unlink("PathNode15", "InventorySpot83");
        unlink("LiftExit3", "PathNode7");
        unlink("LiftExit3", "PathNode9");



        setJumpHint("PathNode78", "PathNode3", JumpType.JUMP);
        setJumpHint("PathNode3", "PathNode78", JumpType.JUMP); //stairs

        unlink("LiftExit1", "LiftCenter0");
        link("LiftExit1", "LiftExit0");         //rocket lift


        setJumpHint("PathNode8", "PlayerStart11", JumpType.JUMP);
        setJumpHint("PlayerStart11", "PathNode8", JumpType.JUMP);
        unlink("PathNode8", "InventorySpot83");



        unlink("PathNode28", "InventorySpot75");

        // The added point sits at x 467, y 56, z -105 and is reached from PathNode28 by a plain
        // link with no hint; it is then xlinked to three nodes.
        newNav("RocketLauncherDrop", new Location(467, 56, -105));

        link("PathNode28", "RocketLauncherDrop");

        xlink("RocketLauncherDrop", "PathNode69");
        xlink("RocketLauncherDrop", "InventorySpot76");
        xlink("RocketLauncherDrop", "PathNode70");


        setJumpHint("PathNode42", "PathNode38", JumpType.JUMP);
        setJumpHint("InventorySpot54", "PathNode57", JumpType.JUMP);
        link("PathNode90", "PathNode91"); //climb
        // TunnelJump at x -1097, y -1356, z 230 is xlinked to PathNode91 but joins PathNode90 only
        // through a link with a DOUBLE_JUMP hint.
        newNav("TunnelJump", new Location(-1097, -1356, 230));
        xlink("TunnelJump", "PathNode91");
        link("TunnelJump", "PathNode90");
        setJumpHint("TunnelJump", "PathNode90", JumpType.DOUBLE_JUMP);
        unlink("PathNode90", "InventorySpot74");

        unlink("PathNode60", "PathNode43");
        xunlink("PathNode60", "PathNode91");
        xunlink("PathNode60", "PathNode59");
        unlink("PathNode91", "PathNode42");


        // UnderStairs sits at z 20, below the two side points at z 88, and each side point is
        // xlinked both to UnderStairs and to two existing nodes.
        newNav("UnderStairs", new Location(-1458, -778, 20));
        newNav("LeftOfStairs", new Location(-1484, -490, 88));
        newNav("RightOfStairs", new Location(-1484, -1052, 88));
        xlink("UnderStairs", "LeftOfStairs");
        xlink("UnderStairs", "RightOfStairs");
        xlink("LeftOfStairs", "PathNode52");
        xlink("LeftOfStairs", "PathNode55");
        xlink("RightOfStairs", "PathNode53");
        xlink("RightOfStairs", "PathNode54");


        // Removes the links into Door0 from these four nodes, which leaves the trick jump below as
        // the route this method adds past it.
        unlink("InventorySpot92", "Door0");
        unlink("InventorySpot93", "Door0");
        unlink("PathNode48", "Door0");
        unlink("PlayerStart14", "Door0");

        // Receives a name, the start and end nodes and PathNode48's location, then timed actions
        // listed in ascending order of their first argument: a move toward InventorySpot81 at 0, a
        // shot at that location at 0.1, stop shooting at 0.2 and a null action at 2. getLocation
        // is called directly on each getNav result, so these names must resolve when execute runs.
        createTrickJump("UDamageOpen", "InventorySpot93", "InventorySpot81", getNav("PathNode48").getLocation(),
                new TimedAction(0, new Move(getNav("InventorySpot81").getLocation(), null, null, getNav("InventorySpot81").getLocation())),
                new TimedAction(0.1, new Shoot(getNav("InventorySpot81").getLocation(), null, false)),
                new TimedAction(0.2, new StopShooting()),
                new TimedAction(2, null)
        );
    }
}
