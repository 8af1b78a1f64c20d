// Stand-in for Pogamut's InitedMessage: the server's answer to Initialize.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class InitedMessage {
}
