// Stand-in for Pogamut's Communication: the bot's chat; the stand-in server prints each message.
package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class Communication {

    protected final UT2004Bot bot;

    public Communication(UT2004Bot bot) {
        this.bot = bot;
    }

    public void sendGlobalTextMessage(String text) {
        bot.getWorld().print(bot.getName() + " says: " + text);
    }
}
