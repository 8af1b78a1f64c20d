// Stand-in for Pogamut's IUT2004PathRunner: runs the bot from one path element to the next.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

public interface IUT2004PathRunner {

    /** Starts afresh towards a new element. */
    void reset();

    /** One step of running towards firstLocation (then secondLocation); false if the runner gives up. */
    boolean runToLocation(Location runningFrom, Location firstLocation, Location secondLocation, ILocated focus,
            NavPointNeighbourLink navPointLink, boolean reachable);
}
