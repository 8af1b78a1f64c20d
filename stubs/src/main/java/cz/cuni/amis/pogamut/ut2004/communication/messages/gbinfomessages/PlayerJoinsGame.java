// Stand-in for Pogamut's PlayerJoinsGame event: another player joined the game.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class PlayerJoinsGame {

    protected final UnrealId id;

    public PlayerJoinsGame(UnrealId id) {
        this.id = id;
    }

    public UnrealId getId() {
        return id;
    }
}
