// Stand-in for Pogamut's NavPointExport: one nav point of a MapExport.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.ArrayList;
import java.util.List;

public class NavPointExport {

    public String Id;
    public cz.cuni.amis.pogamut.base3d.worldview.object.Location Location;
    public List<NavPointLinkExport> outgoingEdges = new ArrayList<NavPointLinkExport>();
}
