// Stand-in for Pogamut's CommandMessage: a command the bot sends to the game server.
package cz.cuni.amis.pogamut.base.communication.messages;

public abstract class CommandMessage {
}
