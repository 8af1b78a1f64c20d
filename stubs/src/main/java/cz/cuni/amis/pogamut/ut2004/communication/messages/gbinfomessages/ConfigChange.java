// Stand-in for Pogamut's ConfigChange message: the bot's configuration as the server set it.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class ConfigChange {
}
