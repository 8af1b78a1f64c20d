// Stand-in for Pogamut's EndMessage: closes each batch of messages the server sends; the bot's modules
// (path executor, navigation) do their per-tick work on it, after the bot's logic has run.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class EndMessage {
}
