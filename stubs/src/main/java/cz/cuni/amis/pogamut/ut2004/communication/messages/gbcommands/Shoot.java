// Stand-in for Pogamut's Shoot command: fire the current weapon at a target or a location.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class Shoot extends CommandMessage {

    protected UnrealId target;
    protected Location location;
    protected boolean alt;

    /**
     * This all-argument constructor is the only one here. Pogamut's Shoot also has a no-argument
     * constructor and setters.
     */
    public Shoot(Location location, UnrealId target, boolean alt) {
        this.location = location;
        this.target = target;
        this.alt = alt;
    }

    public UnrealId getTarget() {
        return target;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isAlt() {
        return alt;
    }
}
