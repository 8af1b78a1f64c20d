// Stand-in for Pogamut's Stop command: stop moving.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

public class Stop extends CommandMessage {
}
