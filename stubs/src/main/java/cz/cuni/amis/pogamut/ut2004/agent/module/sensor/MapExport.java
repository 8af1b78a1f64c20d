// Stand-in for Pogamut's MapExport: a navigation graph written out (nav points with their outgoing links),
// as NavigationGraphBuilder reads it from XML and applies it.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.ArrayList;
import java.util.List;

public class MapExport {

    public List<NavPointExport> navPoints = new ArrayList<NavPointExport>();
}
