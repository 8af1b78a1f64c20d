// Stand-in for Pogamut's IAct: sends commands to the game server.
package cz.cuni.amis.pogamut.base.communication.command;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

public interface IAct {

    void act(CommandMessage command);
}
