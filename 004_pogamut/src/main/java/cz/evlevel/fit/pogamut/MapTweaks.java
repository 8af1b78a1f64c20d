package cz.evlevel.fit.pogamut;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import gha.utbot.objectiveBot.module.navigation.NavigationDatabase;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;

import java.util.HashMap;

/**
 * Fixes the navigation graph of known maps, with the per-map fixes of the navigation database.
 */
public class MapTweaks {

    public static void tweak(NavigationGraphBuilder navBuilder) {
        NavigationDatabase.revampNavigationGraph(navBuilder.getWorldView().getAll(NavPoint.class), navBuilder, new HashMap<NavPointNeighbourLink, ITraverseHint>());
    }
}
