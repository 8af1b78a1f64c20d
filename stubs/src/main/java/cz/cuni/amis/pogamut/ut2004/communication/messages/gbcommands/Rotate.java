// Stand-in for Pogamut's Rotate command: turn by an amount of UT units (65536 a circle).
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

public class Rotate extends CommandMessage {

    protected int amount;

    public Rotate setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public int getAmount() {
        return amount;
    }
}
