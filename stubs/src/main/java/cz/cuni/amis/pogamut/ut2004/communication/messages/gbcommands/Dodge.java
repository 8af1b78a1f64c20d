// Stand-in for Pogamut's Dodge command: a quick side-step in a direction relative to where the bot faces
// (x ahead, y to the right), optionally facing a focus and with a double dodge.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

public class Dodge extends CommandMessage {

    protected Location direction;
    protected Location focusPoint;
    protected boolean wall;
    protected boolean doubleDodge;

    public Dodge() {
    }

    public Dodge(Location direction, Location focusPoint, boolean wall, boolean doubleDodge) {
        this.direction = direction;
        this.focusPoint = focusPoint;
        this.wall = wall;
        this.doubleDodge = doubleDodge;
    }

    public Dodge setDirection(Location direction) {
        this.direction = direction;
        return this;
    }

    public Location getDirection() {
        return direction;
    }

    public boolean isDoubleDodge() {
        return doubleDodge;
    }
}
