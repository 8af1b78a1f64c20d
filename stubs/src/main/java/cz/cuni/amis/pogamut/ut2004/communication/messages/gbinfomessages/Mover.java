// Stand-in for Pogamut's Mover message: a moving part of the map (a lift), where it rests and where it is now.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class Mover implements IWorldObject, ILocated {

    protected final UnrealId id;
    protected final Location basePos;
    protected Location location;

    public Mover(UnrealId id, Location basePos) {
        this.id = id;
        this.basePos = basePos;
        // Nothing here moves it; Pogamut's Mover follows the lift.
        this.location = basePos;
    }

    @Override
    public UnrealId getId() {
        return id;
    }

    /** Where the mover rests. */
    public Location getBasePos() {
        return basePos;
    }

    @Override
    public Location getLocation() {
        return location;
    }
}
