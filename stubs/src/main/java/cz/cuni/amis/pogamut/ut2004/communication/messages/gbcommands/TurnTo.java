// Stand-in for Pogamut's TurnTo command: face a location or a player.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/**
 * Turning by a Rotation is absent here. Pogamut's TurnTo can also carry one.
 */
public class TurnTo extends CommandMessage {

    protected Location location;
    protected UnrealId target;

    public TurnTo setLocation(Location location) {
        this.location = location;
        return this;
    }

    public TurnTo setTarget(UnrealId target) {
        this.target = target;
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public UnrealId getTarget() {
        return target;
    }
}
