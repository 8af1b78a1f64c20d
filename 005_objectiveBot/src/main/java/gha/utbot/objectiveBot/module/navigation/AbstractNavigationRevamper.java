package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.MapExport;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPointExport;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPointLinkExport;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Mover;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.SimpleJumpHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.IPrecondition;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.LeadInHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TimedAction;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TrickJumpHint;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An abstract class that focus on the problem of getting a newly exported graph from Java Navigation Graph Viewer to
 * our bot systems.
 */
public abstract class AbstractNavigationRevamper {


    /**
     * Keys are built as WorldObjectId of "mapName.navName". Every lookup here (getNav, link) forms
     * the key the same way.
     */
    protected Map<WorldObjectId, NavPoint> navPoints;
    protected NavigationGraphBuilder navBuilder;
    /**
     * Description of incoming edges, so that we know which edge is described by this hint.
     * WARNING: This instance may be shared with other users of this structure. Therefore do not hurt anything.
     */
    protected Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap;
    /**
     * Names of nav points created through newNav. It is used only to reject a second creation
     * under the same name.
     */
    protected List<String> createdNavs;

    public AbstractNavigationRevamper(Map<WorldObjectId, NavPoint> navPoints,
                             NavigationGraphBuilder navBuilder,
                             Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
        this.navPoints = navPoints;
        this.navBuilder = navBuilder;
        this.traverseHintMap = traverseHintMap;

        // Starts empty for each revamper, so duplicate names are detected only within this
        // instance.
        this.createdNavs = new LinkedList<String>();
    }


    public abstract void execute();

    /**
     * Removes a link from the given origin to the given target.
     * @param origin
     * @param target
     */
    protected void unlink(String origin, String target) {
        // Called for its assertion. With assertions enabled, removing a link that does not exist
        // fails here.
        getLink(origin, target); // assert that it exists.
        navBuilder.removeEdge(origin, target);
    }

    /**
     * Removes links from navA to navB and vice versa.
     * @param navA
     * @param navB
     */
    protected void xunlink(String navA, String navB) {
        unlink(navA, navB);
        unlink(navB, navA);
    }

    protected void link(String origin, String target) {
        // Both endpoints must already be known in navPoints. So newNav has to run before a new
        // point is linked.
        assert this.navPoints.get(WorldObjectId.get(this.navBuilder.getMapName() + "." + origin)) != null;
        assert this.navPoints.get(WorldObjectId.get(this.navBuilder.getMapName() + "." + target)) != null;

        this.navBuilder.createSimpleEdge(origin, target);
    }

    protected void xlink(String navA, String navB) {
        link(navA, navB);
        link(navB, navA);
    }

    protected void setHint(String source, String target, ITraverseHint hint) {
        // Replaces any earlier hint on this link. The map may be shared, so other users see the
        // change too.
        traverseHintMap.put(getLink(source, target), hint);
    }

    protected void setJumpHint(String source, String target, JumpType type) {
        traverseHintMap.put(getLink(source, target), new SimpleJumpHint(type));
    }

    protected void setXJumpHint(String navA, String navB, JumpType type) {
        setJumpHint(navA, navB, type);
        setJumpHint(navB, navA, type);
    }

    protected void setLinkWidth(String origin, String target, int width) {
        getLink(origin, target); // just check if link exists

        this.navBuilder.modifyNavPoint(origin).modifyEdgeTo(target).setCollisionRadius(width).modifyEdge();

    }

    /**
     * Some edges are unidirectional. For example nodes above some elevated platform can have only outgoing edges
     * that go to nodes on the elevated platform. And coming back is just a fall there.
     * @param navA
     * @param navB
     * @param width
     */
    protected void setOXLinkWidth(String navA, String navB, int width) {
        // Widens whichever directions exist. At least one direction must exist, or the final
        // assert fails.
        boolean changedSomething = false;
        if (this.getNav(navA).getOutgoingEdges().containsKey(this.getNav(navB).getId())) {
            setLinkWidth(navA, navB, width);
            changedSomething = true;
        }
        if (this.getNav(navB).getOutgoingEdges().containsKey(this.getNav(navA).getId())) {
            setLinkWidth(navB, navA, width);
            changedSomething = true;
        }
        assert changedSomething;
    }

    protected void setXLinkWidth(String navA, String navB, int width) {
        setLinkWidth(navA, navB, width);
        setLinkWidth(navB, navA, width);
    }

    protected void createTrickJump(String name, String origin, String target, Location leadInCorridorEnd,
                          List<IPrecondition> preconditions, TimedAction... actionSequence) {
        // Builds the path origin -> "<name>LeadInCorridorMiddle" -> target. The lead-in hint goes
        // on the first edge and the trick jump on the second. The order matters: the node must
        // exist before link, and the link before setHint, because both assert.
        LeadInHint leadIn = new LeadInHint(
                this.getNav(origin),
                leadInCorridorEnd,
                preconditions
        );

        // Create an intermediate navigation point in the middle of the lead-in corridor.
        String intermediateNavName = name + "LeadInCorridorMiddle";
        newNav(intermediateNavName, leadIn.computeToNavPointLocation());

        link(origin, intermediateNavName);
        setHint(origin, intermediateNavName, leadIn);
        link(intermediateNavName, target);
        setHint(intermediateNavName, target,
                new TrickJumpHint(
                        leadIn,
                        Arrays.asList(actionSequence)
                )
        );

    }

    protected void createTrickJump(String name, String origin, String target, Location leadInCorridorEnd,
                          IPrecondition precondition, TimedAction... actionSequence) {
        // A single precondition is wrapped into a one-element list.
        createTrickJump(name, origin, target, leadInCorridorEnd,
                Arrays.asList(precondition), actionSequence);
    }

    protected void createTrickJump(String name, String origin, String target, Location leadInCorridorEnd,
                          TimedAction... actionSequence) {
        // No preconditions, so an empty list is passed.
        createTrickJump(name, origin, target, leadInCorridorEnd,
                Arrays.asList(), actionSequence);
    }

    protected NavPointNeighbourLink getLink(String origin, String target) {
        NavPoint originNav = this.getNav(origin);
        NavPoint targetNav = this.getNav(target);
        // Outgoing edges are keyed by the target's id. A null result means there is no direct
        // link.
        NavPointNeighbourLink retval = originNav.getOutgoingEdges().get(targetNav.getId());
        assert retval != null;
        return retval;
    }

    protected NavPoint newNav(String name, Location location) {
        // Creating the same name twice is rejected. Different trick jumps therefore need different
        // names.
        assert ! this.createdNavs.contains(name);
        this.navBuilder
            .newNavPoint(name)
            .setLocation(location.x, location.y, location.z)
            .createNavPoint();
        this.createdNavs.add(name);

        // The point is read back from navPoints, not from the builder. getNav asserts that it is
        // present there.
        return this.getNav(name);
    }

    protected NavPoint getNav(String name) {
        NavPoint retval = this.navPoints.get(WorldObjectId.get(this.navBuilder.getMapName() + "." + name));
        assert retval != null;
        return retval;
    }

    protected void transformLiftRideUp(String bottomExitNavName,
                                       String bottomLeadInNavName, String liftCenterNavName,
                                       String topExitNavName,
                                       double upwardsTimeToMoveOut) {

        NavPoint liftCenterNav = this.getNav(liftCenterNavName);
        NavPoint bottomExitNav = this.getNav(bottomExitNavName);
        NavPoint topExitNav = this.getNav(topExitNavName);

        // The bottom exit no longer enters the lift directly. It goes through the bottom lead-in,
        // where the upward trick jump starts.
        this.unlink(bottomExitNavName, liftCenterNavName);
        this.xlink(bottomExitNavName, bottomLeadInNavName);

        // Only the id string is captured. The precondition looks the nav point and mover up in the
        // world on every check.
        final String liftNavPointId = this.navBuilder.getMapName() + "." + liftCenterNavName;

        createTrickJump(
                liftCenterNavName + "Upwards",
                bottomLeadInNavName,
                topExitNavName,
                bottomExitNav.getLocation(),
                new IPrecondition() {
                    @Override
                    public boolean check(Setup setup) {
                        NavPoint navPoint = (NavPoint) setup.getWorld().get(WorldObjectId.get(liftNavPointId));
                        Mover lift = (Mover) setup.getWorld().get(navPoint.getMover());

                        // The lift counts as waiting at its base position only when it is within
                        // 0.01 units of it.
                        return lift.getBasePos().getDistance(lift.getLocation()) < 0.01;
                    }
                },
                new TimedAction(0,
                        new Move(liftCenterNav.getLocation(), null, null, liftCenterNav.getLocation())
                        // Wait until centering the body to the lift is finished.
                ),
                new TimedAction(upwardsTimeToMoveOut / 2.0,
                        new Move(liftCenterNav.getLocation(), null, null, topExitNav.getLocation())
                        // The lift will be almost halfway through in this time. Just run out of its way.
                ),
                new TimedAction(upwardsTimeToMoveOut,
                        new Move(topExitNav.getLocation(), null, null, topExitNav.getLocation())
                        // The lift will be in its initial, top position now. Just get on your shoes.
                )
        );
    }
    /**
     * Used in cases where only one of lifts can be in the base position at a time.
     *
     * @param bottomExitNavName
     * @param bottomLeadInNavName
     * @param liftCenterNavName
     * @param topExitNavName
     * @param topLeadInNavName
     */
    protected void transformLiftWithExitsFacingSame(String bottomExitNavName, String bottomLeadInNavName,
                                                    String liftCenterNavName,
                                                    String topExitNavName, String topLeadInNavName,
                                                    double upwardsTimeToMoveOut, double downwardsTimeToMoveOut) {
        // The two directions use the suffixes "Upwards" and "Downwards". Their intermediate nav
        // names therefore do not collide in newNav.
        this.transformLiftRideUp(bottomExitNavName, bottomLeadInNavName, liftCenterNavName,
                topExitNavName, upwardsTimeToMoveOut);

        NavPoint liftCenterNav = this.getNav(liftCenterNavName);
        NavPoint topExitNav = this.getNav(topExitNavName);

        // Same rerouting as at the bottom: the top exit reaches the lift only through the top
        // lead-in and the downward trick jump.
        this.unlink(topExitNavName, liftCenterNavName);

        NavPoint bottomLeadInNav = this.getNav(bottomLeadInNavName);

        this.xlink(topExitNavName, topLeadInNavName);
        // The move point lies far beyond the lift center, on the line from the top exit through
        // it. With top exit (0,0,0) and center (100,0,0) it is (100100,0,0). The bot keeps running
        // through the lift instead of stopping at a point.
        createTrickJump(
                liftCenterNavName + "Downwards",
                topLeadInNavName,
                bottomLeadInNavName,
                topExitNav.getLocation(),
                // When starting to walk into the lift --- go to some center of it. Not to the lead-in place
                // (as the lift may be exactly in this place)
                new TimedAction(0,
                        new Move(liftCenterNav.getLocation()
                                .add(liftCenterNav.getLocation().sub(topExitNav.getLocation()).scale(1000)),
                                null, null, liftCenterNav.getLocation())
                ),
                // Continue running into the lift and through until about the time it stops at the bottom position.
                // Note: We deliberately set target to the lift bottom nav. So that we would not do sideways steps.
                new TimedAction(downwardsTimeToMoveOut/2.0,
                        new Move(liftCenterNav.getLocation()
                                .add(liftCenterNav.getLocation().sub(topExitNav.getLocation()).scale(1000)),
                                null, null, bottomLeadInNav.getLocation())
                // The lift will be almost halfway through and maybe stationary.
                ),
                // By this time we should be able to just run normally to the bottom lead-in position. And surely
                // the lift must be back at base position.
                new TimedAction(downwardsTimeToMoveOut,
                        new Move(bottomLeadInNav.getLocation(), null, null, bottomLeadInNav.getLocation())
                        // and just horsehikk by standard means to the end of the corridor.
                ),
                // A bit more horsehikk just for the sake of it. Better safe than sorry.
                new TimedAction(downwardsTimeToMoveOut,
                        new Dodge(new Location(1, 0, 0), bottomLeadInNav.getLocation(),
                                true, false)
                )
        );

    }

    /**
     * Link endpoints are rewritten before nav point ids are. getExportNav searches by the export's
     * ids, so renaming nav points first would make that lookup throw.
     */
    protected void importGraph(String filename) {
        MapExport importedGraph = navBuilder.importFromXML(new File(filename));

        // Exports give random names to nav points we often do not care about. So lets change the IDs on our
        // imported graph so that the IDs match those in the original graph as long as our nav points match with
        // those in the original map.
        for (NavPointExport navPoint : importedGraph.navPoints) {
            for (NavPointLinkExport link : navPoint.outgoingEdges) {
                link.Id = getActualMapId(getExportNav(importedGraph, link.Id));
                link.FromNavPoint = getActualMapId(getExportNav(importedGraph, link.FromNavPoint));
                link.ToNavPoint = getActualMapId(getExportNav(importedGraph, link.ToNavPoint));
            }
        }
        for (NavPointExport navPoint : importedGraph.navPoints) {
            navPoint.Id = getActualMapId(navPoint);
        }

        // The builder receives the graph with ids already remapped to the existing map wherever a
        // location matched.
        navBuilder.apply(importedGraph);
    }

    protected NavPointExport getExportNav(MapExport importedGraph, String id) {
        for (NavPointExport navPoint : importedGraph.navPoints) {
            if (navPoint.Id.equals(id)) return navPoint;
        }
        // This throws even when assertions are disabled. A link that refers to an id missing from
        // the export aborts the import.
        throw new AssertionError();
    }

    /**
     * Gets the proper ID of a nav point from the export.
     * @param navPointImport
     * @return
     */
    protected String getActualMapId(NavPointExport navPointImport) {
        // Matching uses exact location equality, and the first match wins. Every call scans all
        // nav points.
        for (NavPoint navPoint : this.navPoints.values()) {
            if (navPoint.getLocation().equals(new Location(navPointImport.Location))) {
                return navPoint.getId().getStringId();
            }
        }
        // couldn't find the point in the original bot's navigation. Don't change ID then.
        return navPointImport.Id;
    }

    protected void ban(String navPointName) {
        NavPoint navPoint = getNav(navPointName);
        List<String> origins = new LinkedList<String>();

        for (NavPointNeighbourLink link : navPoint.getIncomingEdges().values()) {
            // Ids have the form "mapName.navName". s[1] is the name that getNav and unlink expect,
            // e.g. "Map.PathNode12" gives "PathNode12".
            String[] s = link.getFromNavPoint().getId().getStringId().split("\\.");

            origins.add(s[1]);
        }

        // Origins are collected first and unlinked afterwards. No edge is removed while the
        // incoming-edge map is being iterated.
        for (String origin : origins)
            unlink(origin, navPointName);
    }
}
