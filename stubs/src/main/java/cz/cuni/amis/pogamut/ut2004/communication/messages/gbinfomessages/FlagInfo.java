// Stand-in for Pogamut's FlagInfo message: a team's CTF flag as the bot knows it: where it is, its state
// ("home", "held" or "dropped"), who holds it, and whether the bot sees it.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class FlagInfo implements IWorldObject, ILocated {

    protected final UnrealId id;
    protected final Integer team;
    protected Location location;
    protected UnrealId holder;
    protected String state;
    protected boolean visible;

    public FlagInfo(UnrealId id, Integer team) {
        this.id = id;
        this.team = team;
    }

    /** Updates what the bot knows of the flag. */
    public void update(Location location, UnrealId holder, String state, boolean visible) {
        this.location = location;
        this.holder = holder;
        this.state = state;
        this.visible = visible;
    }

    @Override
    public UnrealId getId() {
        return id;
    }

    public Integer getTeam() {
        return team;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    /** Who carries it, null when no one does. */
    public UnrealId getHolder() {
        return holder;
    }

    public String getState() {
        return state;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "FlagInfo[team " + team + ", " + state + (holder == null ? "" : " by " + holder) + "]";
    }
}
