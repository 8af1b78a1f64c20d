// Stand-in for Pogamut's SetCrouch command: crouch or stand up.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

public class SetCrouch extends CommandMessage {

    protected boolean crouch;

    public SetCrouch setCrouch(boolean crouch) {
        this.crouch = crouch;
        return this;
    }

    public boolean isCrouch() {
        return crouch;
    }
}
