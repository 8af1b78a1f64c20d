// Stand-in for Pogamut's GameInfo message: the game type and map the server plays.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class GameInfo {

    protected final String gametype;
    protected final String level;

    public GameInfo(String gametype, String level) {
        this.gametype = gametype;
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    /** Whether a weapon stays when taken; in the stand-in world a taken weapon is gone until it respawns. */
    public boolean isWeaponStay() {
        return false;
    }
}
