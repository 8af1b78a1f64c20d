// Stand-in for Pogamut's Move command: run to the first location, then on to the second, facing the focus.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class Move extends CommandMessage {

    protected Location firstLocation;
    protected Location secondLocation;
    protected UnrealId focusTarget;
    protected Location focusLocation;

    public Move() {
    }

    public Move(Location firstLocation, Location secondLocation, UnrealId focusTarget, Location focusLocation) {
        this.firstLocation = firstLocation;
        this.secondLocation = secondLocation;
        this.focusTarget = focusTarget;
        this.focusLocation = focusLocation;
    }

    public Move setFirstLocation(Location firstLocation) {
        this.firstLocation = firstLocation;
        return this;
    }

    /**
     * Nothing reads secondLocation back in this stub, unlike Pogamut's Move, which has
     * getSecondLocation.
     */
    public Move setSecondLocation(Location secondLocation) {
        this.secondLocation = secondLocation;
        return this;
    }

    public Move setFocusTarget(UnrealId focusTarget) {
        this.focusTarget = focusTarget;
        return this;
    }

    public Move setFocusLocation(Location focusLocation) {
        this.focusLocation = focusLocation;
        return this;
    }

    public Location getFirstLocation() {
        return firstLocation;
    }

    public UnrealId getFocusTarget() {
        return focusTarget;
    }

    public Location getFocusLocation() {
        return focusLocation;
    }
}
