// Stand-in for Pogamut's NavPointLinkExport: one link of a MapExport.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

public class NavPointLinkExport {

    public String Id;
    public String FromNavPoint;
    public String ToNavPoint;
}
