// Part of the game-server stand-in (not Pogamut, not UT2004): a team's CTF flag in the stand-in world. It stands
// at its base, is carried by a holder, or lies where its holder died.
package ut2004.standin;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class CtfFlag {

    public final int team;
    public final UnrealId id;
    /** Where it stands at home. */
    public Location base;
    /** Where it lies while no one holds it. */
    public Location location;
    public Avatar holder;

    public CtfFlag(int team) {
        this.team = team;
        this.id = UnrealId.get("CTFFlag" + team);
    }

    public Location getLocation() {
        return holder != null ? holder.location : location;
    }

    /** "held", "home" or "dropped". */
    public String getState() {
        return holder != null ? "held" : location.equals(base) ? "home" : "dropped";
    }
}
