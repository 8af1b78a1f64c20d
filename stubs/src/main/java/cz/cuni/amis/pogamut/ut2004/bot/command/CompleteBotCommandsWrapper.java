// Stand-in for Pogamut's CompleteBotCommandsWrapper: the bot's command modules in one place.
package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Offers only chat and locomotion, unlike Pogamut's wrapper, which gives more command modules.
 */
public class CompleteBotCommandsWrapper {

    protected final Communication communication;
    protected final AdvancedLocomotion locomotion;

    public CompleteBotCommandsWrapper(UT2004Bot bot, AdvancedLocomotion locomotion) {
        this.communication = new Communication(bot);
        this.locomotion = locomotion;
    }

    public Communication getCommunication() {
        return communication;
    }

    public AdvancedLocomotion getLocomotion() {
        return locomotion;
    }
}
