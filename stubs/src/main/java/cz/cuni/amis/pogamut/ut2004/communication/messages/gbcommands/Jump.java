// Stand-in for Pogamut's Jump command: a jump or a double jump.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/**
 * Delay and force are stored but have no getters or setters here, unlike Pogamut's Jump.
 */
public class Jump extends CommandMessage {

    protected boolean doubleJump;
    protected double delay;
    protected double force;

    public Jump() {
    }

    public Jump(boolean doubleJump, double delay, double force) {
        this.doubleJump = doubleJump;
        this.delay = delay;
        this.force = force;
    }

    public Jump setDoubleJump(boolean doubleJump) {
        this.doubleJump = doubleJump;
        return this;
    }

    public boolean isDoubleJump() {
        return doubleJump;
    }
}
