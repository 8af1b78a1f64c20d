// Stand-in for Pogamut's Self message: the bot's own state on spawning.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class Self {
}
