package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import gha.utbot.objectiveBot.module.navigation.database.AlbatrossRevamper;
import gha.utbot.objectiveBot.module.navigation.database.AntalusRevamper;
import gha.utbot.objectiveBot.module.navigation.database.BackspaceRevamper;
import gha.utbot.objectiveBot.module.navigation.database.CorrugationRevamper;
import gha.utbot.objectiveBot.module.navigation.database.Curse4Revamper;
import gha.utbot.objectiveBot.module.navigation.database.Deck17Revamper;
import gha.utbot.objectiveBot.module.navigation.database.GoatswoodRevamper;
import gha.utbot.objectiveBot.module.navigation.database.GrendelkeepRevamper;
import gha.utbot.objectiveBot.module.navigation.database.IceHengeRevamper;
import gha.utbot.objectiveBot.module.navigation.database.IronicRevamper;
import gha.utbot.objectiveBot.module.navigation.database.Osiris2Revamper;
import gha.utbot.objectiveBot.module.navigation.database.RoughineryRevamper;
import gha.utbot.objectiveBot.module.navigation.database.SolitudeRevamper;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;

import java.util.Map;

/**
 * Comprises all of the mods we've done to default PogamUt navigation point graph.
 * You can say it turns the graph from being highly geometric and linear to being fun.
 * The differences are usually difference of geometrically shortest path and path one would
 * normally consider as the shortest.
 */
public class NavigationDatabase {
    /**
     * Revamp nav point graph for the map you're currently playing on.
     * @param navPoints collection of navPoints retrieved from GB.
     * @param navBuilder builder containing more path data
     * @param traverseHintMap map to be filled with traverse hints for links
     * @return true if we can revamp the database for current map (= we know how it looks, ...)
     */
    public static boolean revampNavigationGraph(Map<WorldObjectId, NavPoint> navPoints,
                                                NavigationGraphBuilder navBuilder,
                                                Map<NavPointNeighbourLink, ITraverseHint> traverseHintMap) {
        // Map names must match exactly and are case-sensitive. Only the first matching revamper
        // runs.
        String mapName = navBuilder.getMapName();

        if (mapName.equals("DM-1on1-Albatross")) {
            // Each revamper edits the shared navPoints and fills traverseHintMap. The caller must
            // refresh the Floyd-Warshall matrix afterwards so that the edits affect pathfinding.
            new AlbatrossRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-Deck17")) {
            new Deck17Revamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-Antalus")) {
            new AntalusRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-Corrugation")) {
            new CorrugationRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-Curse4")) {
            new Curse4Revamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-DE-Grendelkeep")) {
            new GrendelkeepRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-IceHenge")) {
            new IceHengeRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-DE-Ironic")) {
            new IronicRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-DE-Osiris2")) {
            new Osiris2Revamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-GoatswoodPlay")) {
            new GoatswoodRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-1on1-Roughinery-FPS")) {
            new RoughineryRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-1on1-Solitude")) {
            new SolitudeRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        if (mapName.equals("DM-1on1-Backspace")) {
            new BackspaceRevamper(navPoints, navBuilder, traverseHintMap).execute();
            return true;
        }

        // Unknown map: the graph is not edited and no hints are added, so every link is later
        // treated as a plain run.
        return false;
    }
}
