// Stand-in for Pogamut's BotKilled event: the bot died.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class BotKilled {
}
