/*
 * Pairs a nav point with a separate location, and reports that location through ILocated so
 * locating code sees the blurred position while the original nav point stays reachable.
 */
package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * Util class to hold a Navigation point and its blurred location.
 */
public class BlurredNavPoint implements ILocated {
    protected Location blurredLocation;
    protected NavPoint navPoint;

    public BlurredNavPoint(NavPoint navPoint, Location blurredLocation) {
        this.navPoint = navPoint;
        this.blurredLocation = blurredLocation;
    }

    @Override
    public Location getLocation() {
        // Returns the stored location rather than the nav point's own, so any ILocated consumer
        // works with the blurred position.
        return blurredLocation;
    }

    public NavPoint getNavPoint() {
        return navPoint;
    }
}
