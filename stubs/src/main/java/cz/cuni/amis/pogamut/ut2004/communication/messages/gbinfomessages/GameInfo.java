// Stand-in for Pogamut's GameInfo message: what the server tells of the game it plays.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class GameInfo {

    /** Whether a weapon stays when taken; in the stand-in world a taken weapon is gone until it respawns. */
    public boolean isWeaponStay() {
        return false;
    }
}
